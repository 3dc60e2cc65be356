/*
 * Hosts the pet translator screen. onCreateView inflates the layout, binds views into public
 * fields, starts the head shake and star animations and attaches touch listeners;
 * RecordTouchListener then reads and writes those same fields to record, time and show hints.
 * Tapping the cat or dog tab switches translateMode and the artwork and restarts the idle
 * animations, while the VIP button logs an event and shows a dialog. Of the MusicPlayer callbacks,
 * only onFinish acts, returning the button and voice icons to idle, and onPause stops playback
 * with the same reset.
 */
package app.pets;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.PetBaseFragment;
import app.dialog.ExitDialog;
import app.media.MusicPlayer;
import app.model.TrackItem;
import app.subscribe.OfferHelper;
import app.ui.widget.PivotRotateAnimation;

import com.garlalio.expert.R;

import java.io.File;

/**
 * Implements PlayerListener so the player created in onCreateView can report the end of playback
 * here.
 */
public class TranslateFragment extends PetBaseFragment implements MusicPlayer.PlayerListener
{
    public TextView catTab;
    public TextView dogTab;
    public TextView catTextResult;
    public TextView catTextResult1;
    public ImageView vipButton;
    public LinearLayout translateButton;
    public FrameLayout bgFrame;
    public TextView translateTitle;
    public TextView recordingHint;
    public TextView resultHint;
    public ImageView voiceTranslateIcon, voiceTranslateIcon1;
    public ImageView peopleVoiceIcon1, peopleVoiceIcon2;
    /**
     * Recreated on each press and cancelled on release.
     */
    public AlphaAnimation recordAnim;
    public ImageView catVoiceIcon1, catVoiceIcon2, voiceCatIcon1, voiceCatIcon2;
    /**
     * Stays null until the first release starts the voice animation.
     */
    public AlphaAnimation voiceCatAnim;
    /**
     * The star and head shake animations are created by their start methods, which onCreateView
     * calls before any touch, so the stop paths cancel them without null checks.
     */
    public Animation star1Anim, star2Anim, star3Anim;
    public PivotRotateAnimation headShakeAnim;
    public ImageView star1, star2, star3;
    public TextView titleText;
    public ImageView voiceIcon;
    public LinearLayout headContainer;
    public ImageView headImage;
    public ImageView bodyImage;
    /**
     * isRecording, recorder, recordFile and recordStartTime are the recording state that
     * RecordTouchListener sets and clears.
     */
    public boolean isRecording;
    public MediaRecorder recorder;
    public File recordFile;
    public long recordStartTime;
    public long lastTimestamp;
    public MusicPlayer soundPlayer;
    public static final int RESET_FLAG = 0;
    /**
     * Fifteen raw sound ids for each animal; one is picked at random for each translation.
     */
    public int[] dogSoundIds = {R.raw.dog_1, R.raw.dog_2, R.raw.dog_3, R.raw.dog_4, R.raw.dog_5, R.raw.dog_6, R.raw.dog_7, R.raw.dog_8, R.raw.dog_9, R.raw.dog_10, R.raw.dog_11, R.raw.dog_12, R.raw.dog_13, R.raw.dog_14, R.raw.dog_15,};
    public int[] catSoundIds = {R.raw.cat_1, R.raw.cat_2, R.raw.cat_3, R.raw.cat_4, R.raw.cat_5, R.raw.cat_6, R.raw.cat_7, R.raw.cat_8, R.raw.cat_9, R.raw.cat_10, R.raw.cat_11, R.raw.cat_12, R.raw.cat_13, R.raw.cat_14, R.raw.cat_15,};
    public int[] titleIds = {R.string.title1, R.string.title2, R.string.title3, R.string.title4, R.string.title5, R.string.title6, R.string.title7, R.string.title8, R.string.title9, R.string.title10, R.string.title11, R.string.title12, R.string.title13,};
    // 1 为猫，2 为狗
    public int translateMode = 1;

    /**
     * Replaces voiceCatAnim with a new 0-to-1 alpha fade of 2000 ms that repeats forever and
     * shares that single animation across all four voice icons, so one cancel stops them all.
     */
    public static void startVoiceAnimations(TranslateFragment target)
    {
        target.voiceCatAnim = new AlphaAnimation(0.0f, 1.0f);
        target.voiceCatAnim.setDuration(2000);
        target.voiceCatAnim.setRepeatCount(Animation.INFINITE);
        target.catVoiceIcon1.startAnimation(target.voiceCatAnim);
        target.catVoiceIcon2.startAnimation(target.voiceCatAnim);
        target.voiceCatIcon1.startAnimation(target.voiceCatAnim);
        target.voiceCatIcon2.startAnimation(target.voiceCatAnim);
    }

    /**
     * Hides the stars before cancelling; every star animation field must be non-null, which
     * startStarAnimations ensures once onCreateView has run.
     */
    public static void stopStarAnimations(TranslateFragment target)
    {
        target.star1.setVisibility(View.GONE);
        target.star2.setVisibility(View.GONE);
        target.star3.setVisibility(View.GONE);
        target.star2Anim.cancel();
        target.star3Anim.cancel();
        target.star1Anim.cancel();
    }

    /**
     * 恢复翻译按钮状态
     */
    public final void resetTranslateButton()
    {
        // Called from onFinish, onPause, onCreateView and the delayed ResetRunnable; it only
        // re-enables the button and flips hint visibility, so repeated calls leave the same state.
        translateButton.setEnabled(true);
        recordingHint.setVisibility(View.GONE);
        resultHint.setVisibility(View.GONE);
        translateTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 开启星星的动画
     */
    public final void startStarAnimations()
    {
        // Each star gets a new animation. A repeat count of 4 means five runs, so stars 1 and 3
        // blink for 5 s in total and star 2 fades for 15 s before stopping.
        star1Anim = new AlphaAnimation(0.0f, 1.0f);
        star1Anim.setDuration(1000);
        star1Anim.setRepeatCount(4);
        star1.startAnimation(star1Anim);
        star2Anim = new AlphaAnimation(1.0f, 0.0f);
        star2Anim.setDuration(3000);
        star2Anim.setRepeatCount(4);
        star2.startAnimation(star2Anim);
        star3Anim = new AlphaAnimation(0.0f, 1.0f);
        star3Anim.setDuration(1000);
        star3Anim.setRepeatCount(4);
        star3.startAnimation(star3Anim);
    }

    /**
     * 产生抖动效果
     */
    public final void startHeadShakeAnimation()
    {
        // Rotation pivots on the image centre (0.5 of its own width and height); it runs 4000 ms
        // per cycle with 4 repeats after a 300 ms start offset, and fillAfter false drops the
        // rotation once it ends.
        headShakeAnim = new PivotRotateAnimation(0.0f, 10.0f, -10.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        headShakeAnim.setDuration(4000);
        headShakeAnim.setRepeatCount(4);
        headShakeAnim.setFillAfter(false);
        headShakeAnim.setStartOffset(300);
        headImage.startAnimation(headShakeAnim);
    }

    @Override
    public void onClick(View view)
    {
        // Both tabs set translateMode, which RecordTouchListener reads on release to choose the
        // sound set; the rest swaps artwork and hint strings and restarts the idle animations.
        if (view.getId() == R.id.cat_text)
        {
            translateMode = 1;
            // 头抖
            startHeadShakeAnimation();
            // 开启星星的动画
            startStarAnimations();
            // 选项卡
            dogTab.setBackgroundResource(R.drawable.text_bg);
            // ARGB colours: 0xFFBBBBBB for the inactive tab and 0xFF323646 for the active one.
            dogTab.setTextColor(0xFFBBBBBB);
            catTab.setBackgroundResource(R.drawable.cat_text_bg);
            catTab.setTextColor(0xFF323646);
            // 背景
            bgFrame.setBackgroundResource(R.drawable.cat_bg);
            // 录音图标
            voiceIcon.setImageResource(R.mipmap.maini_cat_voice);
            // 头部
            headContainer.setBackgroundResource(R.drawable.main_cat_tou_bg);
            // 头像
            headImage.setImageResource(R.mipmap.img_cat1);
            // 身体图像
            bodyImage.setImageResource(R.mipmap.cat_body);
            // 文本提示
            titleText.setText(R.string.translate_cat);
            // 录音Icon
            voiceCatIcon1.setImageResource(R.mipmap.voice_cat);
            voiceCatIcon2.setImageResource(R.mipmap.cat_voice1);
            // 翻译按钮提示
            translateTitle.setText(R.string.main_translate_text02);
            // 翻译完成后的提示
            catTextResult.setText(R.string.main_translate_text02);
        }
        else if (view.getId() == R.id.dog_text)
        {
            translateMode = 2;
            // 选项卡
            catTab.setBackgroundResource(R.drawable.text_bg);
            catTab.setTextColor(0xFFBBBBBB);
            dogTab.setBackgroundResource(R.drawable.dog_text_bg);
            dogTab.setTextColor(0xFF323646);
            // 背景
            bgFrame.setBackgroundResource(R.drawable.translate_dog_bg);
            // 录音图标
            voiceIcon.setImageResource(R.mipmap.dog_voice);
            // 头部
            headContainer.setBackgroundResource(R.drawable.dog_bg);
            // 头像
            headImage.setImageResource(R.mipmap.dog_head);
            // 身体图像
            bodyImage.setImageResource(R.mipmap.dog_body);
            // 文本提示
            titleText.setText(R.string.translate_dog);
            // 录音Icon
            voiceCatIcon1.setImageResource(R.mipmap.voice_dog);
            voiceCatIcon2.setImageResource(R.mipmap.voice_dog1);
            // 翻译按钮提示
            translateTitle.setText(R.string.main_translate_text05);
            // 翻译完成后的提示
            catTextResult.setText(R.string.main_translate_text05);
            // 狗的抖动动画
            startHeadShakeAnimation();
            // 开启星星的动画
            startStarAnimations();
        }
        else if (view.getId() == R.id.main_vip)
        {
            // Only logs an event and shows the dialog; translation state is left unchanged.
            OfferHelper.logEvent("vip_click", "com.expert.free");
            new ExitDialog().showIfNotVisible();
        }
    }

    /**
     * Progress, error, play and stop events are ignored; only onFinish changes the screen.
     */
    @Override
    public void onProgress(MusicPlayer player, TrackItem track, long position, long length, long duration, long countedPosition)
    {

    }

    @Override
    public void onError(MusicPlayer player, TrackItem track, int what, int extra)
    {
    }

    @Override
    public void onPlay(TrackItem track)
    {
    }

    @Override
    public void onStop(TrackItem track)
    {
    }

    /**
     * Runs when the sound picked on release finishes: it restores the button, stops the shared
     * voice animation that the same release created, and hides the four voice icons.
     */
    @Override
    public void onFinish(MusicPlayer player, TrackItem track)
    {
        resetTranslateButton();
        voiceCatAnim.cancel();
        catVoiceIcon1.setVisibility(View.GONE);
        catVoiceIcon2.setVisibility(View.GONE);
        voiceCatIcon1.setVisibility(View.GONE);
        voiceCatIcon2.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_translator, container, false);
        // 播放语音
        soundPlayer = new MusicPlayer();
        // Registering here is what delivers onFinish to this fragment.
        soundPlayer.listeners.add(this);
        // Each lookup fills a field that the listeners and animation methods use, so these ids
        // must exist in fragment_translator.
        titleText = view.findViewById(R.id.textView);
        voiceIcon = view.findViewById(R.id.imageView1);
        headContainer = view.findViewById(R.id.imageView4);
        headImage = view.findViewById(R.id.imageView5);
        bodyImage = view.findViewById(R.id.imageView14);
        catTab = view.findViewById(R.id.cat_text);
        dogTab = view.findViewById(R.id.dog_text);
        bgFrame = view.findViewById(R.id.cat_ft);
        catTextResult = view.findViewById(R.id.main_cat_text);
        catTextResult1 = view.findViewById(R.id.main_cat_text1);
        translateTitle = view.findViewById(R.id.main_translate);
        recordingHint = view.findViewById(R.id.main_translate_text);
        resultHint = view.findViewById(R.id.main_translate_text1);
        peopleVoiceIcon1 = view.findViewById(R.id.voice_people_1);
        peopleVoiceIcon2 = view.findViewById(R.id.voice_people_2);
        catVoiceIcon1 = view.findViewById(R.id.voice_cat_1);
        catVoiceIcon2 = view.findViewById(R.id.voice_cat_2);
        voiceCatIcon1 = view.findViewById(R.id.voice_cat);
        voiceCatIcon2 = view.findViewById(R.id.voice_cat1);
        voiceTranslateIcon = view.findViewById(R.id.voice_translate);
        voiceTranslateIcon1 = view.findViewById(R.id.voice_translate1);
        vipButton = view.findViewById(R.id.main_vip);
        star1 = view.findViewById(R.id.star_1);
        star2 = view.findViewById(R.id.star_2);
        star3 = view.findViewById(R.id.star_3);
        catTab.setOnClickListener(this);
        dogTab.setOnClickListener(this);
        vipButton.setOnClickListener(this);

        // 开启头部图标抖动动画
        startHeadShakeAnimation();
        // 开启星星的动画
        startStarAnimations();

        // 设置头部触摸监听器
        headContainer.setOnTouchListener(new PlayPressListener(this));
        // 设置录音按钮触摸监听器
        translateButton = view.findViewById(R.id.translate_button);
        // Both listeners act on this fragment's fields. translateButton is assigned just above,
        // before resetTranslateButton below enables it.
        translateButton.setOnTouchListener(new RecordTouchListener(this));
        // 状态重置
        resetTranslateButton();

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // soundPlayer is created in onCreateView, so it is null if the view was never created.
        if (soundPlayer != null)
        {
            // 页面切换时
            soundPlayer.stopPlayback();
            // Playback is stopped and the button is reset together, so the screen is back in its
            // idle state when the fragment resumes.
            resetTranslateButton();
        }
    }
}
