/*
 * Holds a presenter's view from construction until destroyUI clears it. Callers check
 * isViewAttached before using getView.
 */
package app.mvp;

import java.util.Objects;

public abstract class BasePresenter<V extends MvpView> {

    protected V view;

    public BasePresenter(V view) {
        Objects.requireNonNull(view, "View cannot be null!");
        this.view = view;
        // The presenter registers itself with its view.
        view.setPresenter(this);
    }

    public final void destroyUI() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
