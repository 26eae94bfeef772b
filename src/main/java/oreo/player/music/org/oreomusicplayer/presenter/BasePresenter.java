/*
 * Base for presenters that hold a Context, an attached view and a CompositeDisposable. Subclasses
 * register Rx subscriptions with addDisposableObserver, and onDestroy disposes them all together,
 * so their callbacks stop reaching the view once the screen is gone.
 */
package oreo.player.music.org.oreomusicplayer.presenter;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<V extends BasePresenter.View> {
    protected final Context context;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Null until setView is called, so setView must come before any work that reports back through
     * getView.
     */
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void setView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    protected void addDisposableObserver(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        // A disposed CompositeDisposable disposes anything added later at once, so a presenter
        // can't start new work after onDestroy.
        compositeDisposable.dispose();
    }

    public interface View {
    }
}
