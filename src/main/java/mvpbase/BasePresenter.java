/*
 * The view field is public and is null once detachView has run.
 */
package mvpbase;

/**
 * Holds the view it was made for until detachView drops it.
 */
public class BasePresenter {
    public MvpView<?> view;

    public BasePresenter(MvpView<?> view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
