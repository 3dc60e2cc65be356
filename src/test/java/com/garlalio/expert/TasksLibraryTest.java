/*
 * Exercises the app.task future, chaining and executor code, then a set of small text, inset,
 * animation and widget helpers, each test building its own objects. Outcomes that reach listeners
 * are only checked after idle, so the tests allow delivery through the main looper rather than
 * inline. The executor tests also block on, or poll, real threads. The TaskExecutor singleton,
 * used by two tests, is the only state the tests share.
 */
package com.garlalio.expert;

import static org.junit.Assert.*;

import android.graphics.Insets;
import android.os.Looper;
import android.os.Parcel;
import android.util.Xml;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerInsetsListener;

import app.task.BackgroundTask;
import app.task.FlatMapListener;
import app.task.TaskExecutor;
import app.task.TaskFuture;
import app.ui.widget.PivotRotateAnimation;

import com.bumptech.glide.integration.webp.WebpFrame;
import com.bumptech.glide.integration.webp.WebpFrameInfo;
import com.garlalio.expert.weidget.CatButton;
import com.google.android.gms.dynamic.IObjectWrapper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import util.text.TextHelper;

public class TasksLibraryTest extends AppTestBase {

    @Test
    public void futureFirstOutcomeWinsAndGetWaits() throws Exception {
        // A future takes only its first outcome: each later setValue, setException or doCancel
        // returns false and leaves the value "a" in place.
        TaskFuture<String> done = new TaskFuture<>();
        assertTrue(done.setValue("a"));
        assertFalse(done.setException(new Exception()));
        assertFalse(done.doCancel());
        assertFalse(done.setValue("b"));
        assertEquals("a", done.get());
        assertTrue(done.isSuccess());

        TaskFuture<String> failed = new TaskFuture<>();
        // setException(null) is refused and leaves the future pending, which is why the next
        // setException still returns true.
        assertFalse(failed.setException(null));
        assertTrue(failed.setException(new IllegalStateException()));
        assertFalse(failed.setValue("b"));
        assertFalse(failed.isSuccess());
        try {
            failed.get();
            fail();
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }

        TaskFuture<String> cancelled = new TaskFuture<>();
        assertTrue(cancelled.cancel(true));
        assertFalse(cancelled.setValue("b"));
        assertTrue(cancelled.isCancelled());
        // Runs get once untimed and once with a timeout, since a cancelled future must throw
        // CancellationException from both forms rather than wait or time out.
        for (int timed = 0; timed < 2; timed++) {
            try {
                if (timed == 0) cancelled.get(); else cancelled.get(1, TimeUnit.SECONDS);
                fail();
            } catch (CancellationException expected) {
            }
        }

        TaskFuture<String> pending = new TaskFuture<>();
        try {
            // Nothing completes this future, so the timed get must give up after 20 ms with
            // TimeoutException.
            pending.get(20, TimeUnit.MILLISECONDS);
            fail();
        } catch (TimeoutException expected) {
        }
        // The value arrives from another thread while get waits up to 2 s, so a blocked get must
        // wake on setValue.
        new Thread(() -> pending.setValue("late")).start();
        assertEquals("late", pending.get(2, TimeUnit.SECONDS));
    }

    @Test
    public void listenerTimeoutFailsFuture() {
        TaskFuture<String> future = new TaskFuture<>();
        // timeoutMillis is set before addListener, and the checks below expect the future to fail
        // once that much time has passed with a listener attached.
        future.timeoutMillis = 1000;
        AtomicInteger calls = new AtomicInteger();
        future.addListener(f -> calls.incrementAndGet());
        // After 500 of the 1000 ms the future is still pending; 600 more brings the total to 1100,
        // past the limit, so it then holds a TimeoutException and the listener has run exactly
        // once.
        idle(500);
        assertFalse(future.isDone());
        idle(600);
        assertTrue(future.exception instanceof TimeoutException);
        assertEquals(1, calls.get());
    }

    @Test
    public void thenMapsValueAndPassesFailureOrCancel() {
        // Four sources cover the cases of then: a value, a failure, a cancel and a mapper that
        // throws.
        TaskFuture<Integer> ok = new TaskFuture<>(), failed = new TaskFuture<>(), cancelled = new TaskFuture<>(), bad = new TaskFuture<>();
        TaskFuture<String> okOut = new TaskFuture<>(), failedOut = new TaskFuture<>(), cancelledOut = new TaskFuture<>(), badOut = new TaskFuture<>();
        ok.then(okOut, v -> "n" + v);
        failed.then(failedOut, v -> "n" + v);
        cancelled.then(cancelledOut, v -> "n" + v);
        RuntimeException boom = new RuntimeException();
        // A throwing mapper must fail its output with that same exception object, not a wrapper,
        // which assertSame checks.
        bad.then(badOut, v -> { throw boom; });
        Exception error = new Exception();
        ok.setValue(2);
        failed.setException(error);
        cancelled.doCancel();
        bad.setValue(1);
        // Results are read only after idle(0), so delivery may go through the main looper.
        idle(0);
        assertEquals("n2", okOut.value);
        assertSame(error, failedOut.exception);
        assertTrue(cancelledOut.isCancelled());
        assertSame(boom, badOut.exception);
    }

    @Test
    public void flatMapPassesInnerOutcomeAndSourceFailure() {
        TaskFuture<String> inner = new TaskFuture<>(), target = new TaskFuture<>();
        TaskFuture<Integer> source = new TaskFuture<>();
        TaskFuture<Object> sourceTask = new TaskFuture<>();
        // Going by the checks, the arguments are the source, a task that takes the source's own
        // failure or cancel, the mapping to an inner future, and the target that takes the inner
        // outcome.
        source.addListener(new FlatMapListener<>(source, sourceTask, v -> inner, target));
        source.setValue(1);
        idle(0);
        // A source value alone doesn't finish the target; it waits for the inner future.
        assertFalse(target.isDone());
        Exception error = new Exception();
        inner.setException(error);
        idle(0);
        assertSame(error, target.exception);
        // An inner failure goes to the target only, and the source task stays pending.
        assertFalse(sourceTask.isDone());

        TaskFuture<Integer> failed = new TaskFuture<>(), cancelled = new TaskFuture<>();
        TaskFuture<Object> failedTask = new TaskFuture<>(), cancelledTask = new TaskFuture<>();
        TaskFuture<String> unused = new TaskFuture<>();
        // Both listeners share the already failed inner future, yet unused must stay pending, so a
        // failed or cancelled source reaches only its source task.
        failed.addListener(new FlatMapListener<>(failed, failedTask, v -> inner, unused));
        cancelled.addListener(new FlatMapListener<>(cancelled, cancelledTask, v -> inner, unused));
        failed.setException(error);
        cancelled.doCancel();
        idle(0);
        assertSame(error, failedTask.exception);
        assertTrue(cancelledTask.isCancelled());
        assertFalse(unused.isDone());
    }

    @Test
    public void executorPostsToMainAndPoolGrowsToSevenBeforeQueueing() throws Exception {
        Thread[] ranOn = new Thread[1];
        // post is called from a fresh thread; after join the runnable still hasn't run, so post
        // queues it, and idle(0) then runs it on the main looper's thread.
        Thread poster = new Thread(() -> TaskExecutor.getInstance().post(() -> ranOn[0] = Thread.currentThread()));
        poster.start();
        poster.join();
        assertNull(ranOn[0]);
        idle(0);
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);

        // A new executor rather than the singleton, so its pool starts empty.
        TaskExecutor executor = new TaskExecutor();
        CountDownLatch gate = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        // All eight tasks block on gate, so none finish while the pool is inspected.
        for (int i = 0; i < 8; i++) {
            executor.execute(() -> {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    // An interrupted task returns without counting, which would leave ran short of
                    // 8.
                    return;
                }
                ran.incrementAndGet();
            });
        }
        // Seven busy tasks gave seven threads, and the eighth waits in the queue instead of
        // getting a thread of its own.
        assertEquals(7, executor.executor.getPoolSize());
        assertEquals(1, executor.executor.getQueue().size());
        gate.countDown();
        // The gate opens before shutdown so the queued eighth task can still run; shutdown lets
        // queued work finish before awaitTermination returns true.
        executor.executor.shutdown();
        assertTrue(executor.executor.awaitTermination(2, TimeUnit.SECONDS));
        assertEquals(8, ran.get());
    }

    @Test
    public void backgroundTaskWorksOffMainAndReportsOnMain() throws Exception {
        Thread[] threads = new Thread[2];
        String[] out = new String[1];
        // Arrays let the anonymous class hand back the threads and the result, since captured
        // locals must stay effectively final.
        BackgroundTask<Integer, String> task = new BackgroundTask<Integer, String>() {
            public String doInBackground(Integer p) {
                threads[0] = Thread.currentThread();
                return "r" + p;
            }

            public void onResult(String r) {
                threads[1] = Thread.currentThread();
                out[0] = r;
            }
        };
        // The input goes into the param field before execute; doInBackground receives it, so 5
        // gives "r5".
        task.param = 5;
        TaskExecutor.getInstance().execute(task);
        // Polls up to 100 times, about 1 s: the sleep lets the worker thread finish and idle(0)
        // runs the posted result on the main looper.
        for (int i = 0; i < 100 && out[0] == null; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals("r5", out[0]);
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    @Test
    public void textHelpers() throws Exception {
        // The expected values are fixed; a null first argument to lengthPlus is accepted.
        assertEquals(6, TextHelper.lengthPlus(null, 2));
        assertEquals(8, TextHelper.scaleAndAdd(5, 3, 2, 1));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // next moves the parser onto the <a/> tag, so getPositionDescription describes a real
        // position.
        parser.next();
        StringBuilder builder = new StringBuilder("at ");
        String text = TextHelper.appendParserPosition(parser, builder, ": bad");
        assertEquals("at " + parser.getPositionDescription() + ": bad", text);
        // appendParserPosition appends to the builder it is given and returns that builder's full
        // text, prefix "at " included.
        assertEquals(text, builder.toString());

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // A fresh RecyclerView has neither adapter nor layout manager, hence the two nulls in the
        // expected label.
        assertEquals("x " + list + ", adapter:null, layout:null, context:" + list.getContext(),
                TextHelper.appendExceptionLabel(list, new StringBuilder("x")));

        IObjectWrapper wrapper = new IObjectWrapper.Stub() {};
        Parcel parcel = Parcel.obtain();
        // The wrapper's binder is written and the position rewound to 0 so readWrapper reads it
        // back from the start.
        parcel.writeStrongBinder(wrapper.asBinder());
        parcel.setDataPosition(0);
        assertSame(wrapper, TextHelper.readWrapper(parcel));
        // Getting the same Parcel from the next obtain shows readWrapper recycled it.
        assertSame(parcel, Parcel.obtain());
    }

    @Test
    public void webpFrameSnapshotText() {
        // toString labels fields differently from WebpFrame's names, e.g. durationMs becomes
        // duration and blendWithPreviousFrame becomes blendPreviousFrame, with frameNumber first.
        assertEquals("frameNumber=3, xOffset=1, yOffset=2, width=30, height=40, duration=100, blendPreviousFrame=true, disposeBackgroundColor=false",
                new WebpFrameInfo(3, new WebpFrame(1, 2, 30, 40, 100, true, false)).toString());
    }

    @Test
    public void pagerInsetsPassConsumedThrough() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        boolean[] visited = new boolean[1];
        View child = new View(pager.getContext());
        ViewCompat.setOnApplyWindowInsetsListener(child, (v, in) -> {
            visited[0] = true;
            return in;
        });
        pager.addView(child);
        View view = new View(pager.getContext());
        // Consumed insets come back as the same object, and the child's listener is never called.
        assertSame(WindowInsetsCompat.CONSUMED, new ViewPagerInsetsListener(pager).onApplyWindowInsets(view, WindowInsetsCompat.CONSUMED));
        assertFalse(visited[0]);
        // The child now lowers left to 5 and raises top to 20.
        ViewCompat.setOnApplyWindowInsetsListener(child, (v, in) -> in.replaceSystemWindowInsets(5, 20, 20, 20));
        WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(10, 10, 10, 10)).build());
        // Left follows the child's 5 but top stays at 10 despite the child's 20, so a child can
        // only lower a side; each call builds its own listener.
        assertEquals(5, new ViewPagerInsetsListener(pager).onApplyWindowInsets(view, insets).getSystemWindowInsetLeft());
        assertEquals(10, new ViewPagerInsetsListener(pager).onApplyWindowInsets(view, insets).getSystemWindowInsetTop());
    }

    /**
     * Finds the rotation by mapping the point (1, 0) through the matrix and taking its angle; this
     * gives the rotation only while the matrix maps the origin to itself.
     */
    private int degrees(PivotRotateAnimation animation, float time) {
        Transformation transformation = new Transformation();
        animation.applyTransformation(time, transformation);
        float[] point = {1, 0};
        transformation.getMatrix().mapPoints(point);
        // Adding 360 and taking the remainder moves atan2's range of -180 to 180 into 0 to 359,
        // e.g. -90 becomes 270.
        return (int) Math.round((Math.toDegrees(Math.atan2(point[1], point[0])) + 360) % 360);
    }

    @Test
    public void pivotRotationQuarters() {
        PivotRotateAnimation animation = new PivotRotateAnimation(0, 90, 270, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        // Quarter steps of time give quarter turns; at 1 the angle reads 0, as the remainder also
        // gives for a full turn.
        assertEquals(90, degrees(animation, 0.25f));
        assertEquals(180, degrees(animation, 0.5f));
        assertEquals(270, degrees(animation, 0.75f));
        assertEquals(0, degrees(animation, 1f));
    }

    @Test
    public void catButtonTakesAnimatedColour() {
        CatButton button = new CatButton(RuntimeEnvironment.getApplication(), null);
        // setCurrentFraction updates the animator's value without starting it, and currentColor
        // must match, so the field follows the animator's updates.
        button.animator.setCurrentFraction(0.5f);
        assertEquals((int) (Integer) button.animator.getAnimatedValue(), button.currentColor);
        assertNotEquals(0xFFFF8A65, button.currentColor);
    }
}
