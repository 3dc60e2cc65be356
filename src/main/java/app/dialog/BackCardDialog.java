/*
 * Full-screen dialog that the user cannot cancel, which pulses three image buttons and fills a
 * barrage with ten items. Tapping to_main opens CardResultDialog. When that closes,
 * GuideDismissListener opens GuideDialog, and dismissing the guide dismisses this dialog, so the
 * three form one chain. The animator set is built in onCreateView and cancelled in onDestroy.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.ui.widget.CatDialogFragment;

import com.garlalio.expert.R;
import com.garlalio.expert.weidget.BarrageLayout;

import java.util.ArrayList;

public class BackCardDialog extends CatDialogFragment {
    public ImageView button1;
    public ImageView button2;
    public ImageView button3;
    public AnimatorSet animatorSet;
    public BarrageLayout barrageLayout;
    public BackCardDialog() {
        super(R.layout.back_card_dialog);
        // Back presses and outside touches do not close it; closing goes through the chain started
        // from to_main.
        setCancelable(false);
    }

    @Override
    public void adjustWindowParams(WindowManager.LayoutParams params) {
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.to_main) {

            // Every tap makes a new result dialog, each with its own GuideDismissListener tied to
            // this dialog.
            CatDialogFragment cardResultDialog =new CardResultDialog();
            cardResultDialog.addOnDismissListener(new GuideDismissListener(this));
            cardResultDialog.showIfNotVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutResId, container, false);
        barrageLayout=view.findViewById(R.id.barrage);
        button1 = view.findViewById(R.id.img_button);
        button2=view.findViewById(R.id.img_button1);
        button3 = view.findViewById(R.id.img_button2);
        view.findViewById(R.id.to_main).setOnClickListener(this);

        // Each button scales 1, then 1.1, then 1 on both axes and repeats forever. The three
        // play(...).with(...) groups have no order between them, so all of them start together
        // when the set starts.
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(button1, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(button1, "scaleY", 1f, 1.1f, 1f);

        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        // Because it is set on the set, this 600 ms duration is passed to its child animators,
        // including the pairs added after this line.
        animatorSet.setDuration(600L);
        animatorSet.play(scaleX).with(scaleY);

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(button2, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(button2, "scaleY", 1f, 1.1f, 1f);

        scaleX1.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY1.setRepeatCount(ObjectAnimator.INFINITE);


        animatorSet.play(scaleX1).with(scaleY1);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(button3, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(button3, "scaleY", 1f, 1.1f, 1f);

        scaleX2.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY2.setRepeatCount(ObjectAnimator.INFINITE);


        animatorSet.play(scaleX2).with(scaleY2);

        animatorSet.start();

        // 准备数据
        ArrayList<BarrageLayout.BarrageItem> itemList = new ArrayList<>();
        // The three arrays are read in step by index, so each must hold at least ten entries for
        // the loop below. Item i takes text i, icon i and background i.
        String[] textArray = {"Talking to pet once", "Get 3-day free trial", "Remove all ads", "Get 3-day free trial",
                "Talking to pet once","Remove all ads","Get 3-day free trial","Remove all ads","Remove all ads","Talking to pet once",};
        int[] iconArray = {R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.p4, R.mipmap.p5,
                R.mipmap.p6,R.mipmap.p7,R.mipmap.p8,R.mipmap.p9,R.mipmap.p10};
        int[] resIds = {R.drawable.barrage_bg1, R.drawable.barrage_bg2, R.drawable.barrage_bg3,
                R.drawable.barrage_bg4,R.drawable.barrage_bg2,R.drawable.barrage_bg3,
                R.drawable.barrage_bg1,R.drawable.barrage_bg4,R.drawable.barrage_bg2,R.drawable.barrage_bg3};
        // Example: i = 3 pairs "Get 3-day free trial" with p4 and barrage_bg4.
        for (int i = 0; i < 10; i++) {
            BarrageLayout.BarrageItem item = new BarrageLayout.BarrageItem();
            item.iconResId = iconArray[i];
            item.text = textArray[i];
            item.bgResId = resIds[i];
            itemList.add(item);
        }
        barrageLayout.setData(itemList);

        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // animatorSet is assigned only in onCreateView, so this relies on the view having been
        // created. Cancelling stops the endless repeats.
        animatorSet.cancel();
    }

}
