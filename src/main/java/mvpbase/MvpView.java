/*
 * P is the presenter type that createPresenter returns; MainActivity returns a BasePresenter.
 */
package mvpbase;

/**
 * A screen that makes its own presenter.
 */
public interface MvpView<P> {
    P createPresenter();
}
