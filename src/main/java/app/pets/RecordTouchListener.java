/*
 * Drives press-to-record on the translate button. A press shows blinking speech icons and requests
 * the microphone permission; once the permission is granted while the button is still held, it
 * starts an AAC/MPEG-4 recorder writing to a cache file. Releasing or cancelling the touch stops
 * and releases that recorder. Depending on how long it ran, it then either shows a too-short hint
 * that a ResetRunnable clears a second later or plays a random cat or dog sound through the
 * fragment's player. All state lives in public fields of the TranslateFragment, and the button's
 * selected flag links the press to the asynchronous grant callback.
 */
package app.pets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.activity.ActivityStack;
import app.media.PermissionGrantCallback;
import app.media.PermissionRegistry;
import app.media.PermissionRequestClickListener;
import app.media.PermissionResultHandler;
import app.media.PermissionResultTask;
import app.model.TrackItem;
import app.task.TaskExecutor;

import com.garlalio.expert.R;
import com.garlalio.expert.app.CatDogApplaction;

import java.io.File;

/**
 * 录音按钮触摸监听器
 */
public class RecordTouchListener implements View.OnTouchListener
{
    /**
     * Fragment whose views, animations, recorder and timing fields this listener reads and writes
     * directly; it is fixed at construction.
     */
    public final TranslateFragment fragment;

    public RecordTouchListener(TranslateFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Only down, up and cancel are handled; moves and other actions fall out of the switch but
        // are still reported as consumed.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // 按下，开始录音
                startRecording();
                break;
            // Up swaps the speaking icons for the animal voice icons and starts their blinking,
            // then falls through into the cancel case; a cancel alone skips the swap and only
            // stops recording.
            case MotionEvent.ACTION_UP:
                // 松开，切换为声音提示动画
                fragment.recordAnim.cancel();
                fragment.peopleVoiceIcon1.setVisibility(View.GONE);
                fragment.peopleVoiceIcon2.setVisibility(View.GONE);
                fragment.voiceTranslateIcon.setVisibility(View.GONE);
                fragment.voiceTranslateIcon1.setVisibility(View.GONE);
                fragment.catVoiceIcon1.setVisibility(View.VISIBLE);
                fragment.catVoiceIcon2.setVisibility(View.VISIBLE);
                fragment.voiceCatIcon1.setVisibility(View.VISIBLE);
                fragment.voiceCatIcon2.setVisibility(View.VISIBLE);
                TranslateFragment.startVoiceAnimations(fragment);
                // 继续执行停止录音
            case MotionEvent.ACTION_CANCEL:
                // 停止录音
                stopRecording();
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture, including the up or cancel that stops recording.
        return true;
    }

    /**
     * 开始录音
     */
    private void startRecording()
    {
        // 设置为选中状态
        fragment.translateButton.setSelected(true);

        // 更新动画
        fragment.peopleVoiceIcon1.setVisibility(View.VISIBLE);
        fragment.peopleVoiceIcon2.setVisibility(View.VISIBLE);
        fragment.voiceTranslateIcon.setVisibility(View.VISIBLE);
        fragment.voiceTranslateIcon1.setVisibility(View.VISIBLE);
        // 录音提示闪烁动画
        fragment.recordAnim = new AlphaAnimation(0.0f, 1.0f);
        // A fresh alpha fade from 0 to 1 over 2000 ms that repeats without end; it is stored in
        // the fragment so the up handler can cancel it across all four icons at once.
        fragment.recordAnim.setDuration(2000);
        fragment.recordAnim.setRepeatCount(Animation.INFINITE);
        fragment.peopleVoiceIcon1.startAnimation(fragment.recordAnim);
        fragment.peopleVoiceIcon2.startAnimation(fragment.recordAnim);
        fragment.voiceTranslateIcon.startAnimation(fragment.recordAnim);
        fragment.voiceTranslateIcon1.startAnimation(fragment.recordAnim);
        // Stops the head shake and, through stopStarAnimations, hides the three stars and cancels
        // their animations; those animation fields are created in onCreateView, so they exist
        // before any touch.
        fragment.headShakeAnim.cancel();
        TranslateFragment.stopStarAnimations(fragment);

        // Runs once the permission outcome is known. The selected flag, set at the top of this
        // method and cleared by stopRecording, tells it whether the press is still held, so a
        // grant arriving after release records nothing and leaves isRecording false.
        PermissionGrantCallback callback = new PermissionGrantCallback()
        {
            @Override
            public void onResult(boolean granted)
            {
                // A grant delivered after the press was released starts nothing.
                if (granted && fragment.translateButton.isSelected())
                {
                    // isRecording is only ever set true here, so stopRecording does nothing beyond
                    // deselecting the button unless this grant path ran.
                    fragment.isRecording = granted;
                    // 记录开始录音的时间
                    fragment.recordStartTime = System.currentTimeMillis();
                    // 在每次录制之前都停止一下播放
                    fragment.soundPlayer.stopPlayback();

                    try
                    {
                        // 开启录制
                        fragment.recorder = new MediaRecorder();
                        fragment.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        fragment.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        fragment.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        // Every recording targets the same path in the app cache directory.
                        fragment.recordFile = new File(CatDogApplaction.context.getCacheDir() + "/record.temp");
                        fragment.recorder.setOutputFile(fragment.recordFile.getPath());
                        // prepare must follow the source, format, encoder and output settings, and
                        // start must follow prepare. On any failure the recorder is released and
                        // nulled while isRecording stays true, so a later stop finds no recorder
                        // and goes straight to the duration check.
                        fragment.recorder.prepare();
                        fragment.recorder.start();
                    }
                    catch (Exception ex)
                    {
                        if (fragment.recorder != null)
                        {
                            fragment.recorder.release();
                            fragment.recorder = null;
                        }
                    }
                }
            }
        };

        // Below API 23 (M) there are no runtime permission prompts. This branch prepares a
        // throwaway AMR-NB recorder against the microphone and releases it whether or not prepare
        // threw; an exception is only printed.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.M)
        {
            // 测试麦克风是否可用
            MediaRecorder recorder = new MediaRecorder();
            try
            {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.prepare();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            recorder.release();
        }

        // 申请权限
        Context context = CatDogApplaction.context;
        String title = context.getString(R.string.permission_01);
        String rationale = context.getString(R.string.permission_05);
        // The handler wraps the callback and is either run at once through a PermissionResultTask
        // or stored in PermissionRegistry until the permission answer comes back.
        PermissionResultHandler handler = new PermissionResultHandler(callback, context);
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        // With no top activity, nothing is checked or requested, so the callback never runs and
        // the press shows only the blinking icons.
        Activity activity = ActivityStack.instance.getTopActivity();
        if (activity != null)
        {
            // results holds one checkPermission outcome per entry of permissions. allGranted drops
            // to false on any denial, and showRationale turns true if a denied permission wants an
            // explanation, which is only asked on M and later.
            int[] results = new int[1];
            boolean allGranted = true;
            boolean showRationale = false;
            for (int i = 0; i < permissions.length; i++)
            {
                String permission = permissions[i];
                if (permission == null)
                {
                    throw new IllegalArgumentException("permission is null");
                }
                results[i] = context.checkPermission(permission, Process.myPid(), Process.myUid());
                if (results[i] == PackageManager.PERMISSION_DENIED)
                {
                    boolean rationaleNeeded = sdkInt >= Build.VERSION_CODES.M ? activity.shouldShowRequestPermissionRationale(permission) : false;
                    allGranted = false;
                    if (rationaleNeeded)
                    {
                        showRationale = true;
                    }
                }
            }
            if (allGranted)
            {
                // When already granted, the result is dispatched as a task on TaskExecutor rather
                // than calling the callback inline.
                TaskExecutor.getInstance().execute(new PermissionResultTask(handler, permissions, results));
            }
            else
            {
                // 登记等待授权结果的回调
                synchronized (PermissionRegistry.callbacks)
                {
                    // The registry is locked while the handler is stored under a key that
                    // joinSimpleNames builds from the permission names.
                    PermissionRegistry.callbacks.put(PermissionRegistry.joinSimpleNames(permissions), handler);
                }
                // The explanation dialog appears only when some denied permission wants a
                // rationale and the rationale text is non-empty. It cannot be cancelled, and its
                // OK button is bound to a PermissionRequestClickListener for this activity and
                // permission list.
                if (showRationale && !TextUtils.isEmpty(rationale))
                {
                    // 先向用户解释为何需要权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(rationale);
                    builder.setCancelable(false);
                    PermissionRequestClickListener clickListener = new PermissionRequestClickListener(activity, permissions);
                    builder.setPositiveButton(R.string.ok, clickListener);
                    builder.create().show();
                }
                else
                {
                    // Otherwise the system permission prompt is requested directly with request
                    // code 1007.
                    ActivityCompat.requestPermissions(activity, permissions, 1007);
                }
            }
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording()
    {
        // Deselecting first means that a grant still pending for this press will no longer start
        // the recorder.
        fragment.translateButton.setSelected(false);
        if (fragment.isRecording)
        {
            // 关闭录制
            try
            {
                if (fragment.recorder != null)
                {
                    // stop comes before release, and the field is nulled so later calls see no
                    // recorder.
                    fragment.recorder.stop();
                    fragment.recorder.release();
                    fragment.recorder = null;
                }
            }
            catch (Exception e)
            {
                // Stop errors are logged and the recorder is still released; the hint logic below
                // still runs.
                e.printStackTrace();
                fragment.recorder.release();
                fragment.recorder = null;
            }
            // The next press starts anew once its grant arrives.
            fragment.isRecording = false;
            // Measured from recordStartTime, which the grant path sets, so time spent waiting on
            // the permission prompt is not counted.
            long duration = System.currentTimeMillis() - fragment.recordStartTime;
            // Up to 1500 ms counts as too short. A 1200 ms hold shows resultHint, hides the animal
            // voice icons and schedules a ResetRunnable 1000 ms later, while a 1501 ms hold goes
            // to the translate branch.
            if (duration <= 1500)
            {
                // 如果时间过短，那么提示时间过短
                fragment.translateTitle.setVisibility(View.GONE);
                fragment.resultHint.setVisibility(View.VISIBLE);
                fragment.catVoiceIcon1.setVisibility(View.GONE);
                fragment.catVoiceIcon2.setVisibility(View.GONE);
                fragment.voiceCatIcon1.setVisibility(View.GONE);
                fragment.voiceCatIcon2.setVisibility(View.GONE);
                // A gesture that ends in a cancel never started the voice animation.
                if (fragment.voiceCatAnim != null)
                {
                    fragment.voiceCatAnim.cancel();
                }
                fragment.resultHint.postDelayed(new ResetRunnable(fragment), 1000);
            }
            else
            {
                // 否则显示翻译中提示，并播放随机的动物声音
                fragment.translateTitle.setVisibility(View.GONE);
                fragment.recordingHint.setVisibility(View.VISIBLE);
                int resId;
                // Mode 2 picks a dog sound, and any other mode picks a cat sound. Math.random() is
                // in [0, 1), so with 15 entries truncation yields 0 to 14, e.g. 0.99 * 15 = 14.85
                // becomes 14.
                if (fragment.translateMode == 2)
                {
                    int i = (int) (Math.random() * fragment.dogSoundIds.length);
                    resId = fragment.dogSoundIds[i];
                }
                else
                {
                    int i = (int) (Math.random() * fragment.catSoundIds.length);
                    resId = fragment.catSoundIds[i];
                }
                TrackItem trackItem = new TrackItem();
                trackItem.trackType = resId;
                // The resource id travels in trackType along with the recorded duration; when
                // playback finishes, the fragment's onFinish resets the button and hides the voice
                // icons.
                fragment.soundPlayer.play(trackItem, duration);
            }
        }
    }
}
