/*
 * Holds the presenter's current view from attachView until detachView. getView returns null before
 * attaching and after detaching, so callers must check it.
 */
package ch.radix.safergambling.ui.base;

import kotlin.jvm.internal.Intrinsics;

public class BasePresenter<T extends MvpView> {

  private T view;

  public final T getView() {
    return this.view;
  }

  public void attachView(T mvpView) {
    Intrinsics.checkParameterIsNotNull(mvpView, "mvpView");
    this.view = mvpView;
  }

  public void detachView() {
    this.view = null;
  }

}
