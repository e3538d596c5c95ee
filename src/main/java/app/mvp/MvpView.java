/*
 * Lets a presenter register itself with its view. BasePresenter calls setPresenter from its
 * constructor.
 */
package app.mvp;

public interface MvpView<T> {
    void setPresenter(T presenter);
}
