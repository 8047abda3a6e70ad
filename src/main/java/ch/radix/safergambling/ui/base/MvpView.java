/*
 * Empty marker type that limits which views a BasePresenter can hold.
 */
package ch.radix.safergambling.ui.base;

public interface MvpView {

}
