package b.x.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class a_2 {
    public final DataSetObservable a = new DataSetObservable();
    /**
     * Observers are notified through this observable. The field is final, so it is never replaced
     * after construction.
     */
    public DataSetObserver b;

    public abstract void a(ViewGroup container, int position, Object view);
}
