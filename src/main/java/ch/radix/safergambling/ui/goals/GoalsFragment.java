/*
 * Shows the money and duration limits and lets the user change them through picker dialogs,
 * leaving the logic to GoalsPresenter. The presenter and tracker are injected in onCreate, the
 * view is attached in onActivityCreated and detached in onDestroy. Tapping either row asks the
 * presenter, which calls back showMoneyPicker or showDurationPicker with the current value; the
 * dialog's callback then writes the picked value into its TextView and reports it to the
 * presenter. View lookups go through a lazily built id-to-View cache that is cleared when the view
 * hierarchy is destroyed.
 */
package ch.radix.safergambling.ui.goals;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds;
import ch.radix.safergambling.ViewUtilsKt;
import ch.radix.safergambling.data.entry.EntryFormatter;
import ch.radix.safergambling.ui.base.BaseFragment;
import ch.radix.safergambling.util.AnalyticsHelper;
import ch.radix.safergambling.widget.DurationDialog;
import ch.radix.safergambling.widget.DurationPickerBase;
import ch.radix.safergambling.widget.MoneyDialog;
import ch.radix.safergambling.widget.MoneyPicker;

import java.util.HashMap;

/**
 * Fragment where users can set their money and duration goal limits
 *
 */
public final class GoalsFragment extends BaseFragment implements GoalsView {
   /**
    * Maps view ids to looked-up Views; created on the first findCachedViewById call and emptied in
    * onDestroyView.
    */
   private HashMap viewCache4;
   public static final GoalsFragment.Factory Companion = new GoalsFragment.Factory((DefaultConstructorMarker)null);
   /**
    * Public so GoalsInjector can set it during onCreate; every later lifecycle method reads it.
    */
   public GoalsPresenter presenter;
   /**
    * Injected like presenter and read in onStart for screen tracking.
    */
   public AnalyticsHelper tracker;

   /**
    * Returns the injected presenter, or throws Kotlin's uninitialized-property exception if
    * injection has not run, so the assignment after that call never runs.
    */
   public final GoalsPresenter getPresenter() {
      final GoalsPresenter result;
      if(this.presenter != null) {
         result = this.presenter;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
         result = this.presenter;
      }

      return result;
   }

   // Injects the dependencies of this fragment
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Injection runs here, before onViewCreated, onActivityCreated and onStart, which all need
      // presenter or tracker.
      this.getComponent().injectGoalsFragment(this);
   }

   // Inflates the goals layout
   @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // With no container nothing is inflated and null is returned.
      return container != null?ViewUtilsKt.inflate(container, R.layout.fragment_goals):null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // Both rows only forward clicks to the presenter, which opens a picker only once it holds a
      // goal.
      super.onViewCreated(view, savedInstanceState);
      ((RelativeLayout)this.findCachedViewById(ResourceIds.Id.defaultMoneyCont)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            GoalsFragment.this.getPresenter().onMoneyClicked();
         }
      }));
      ((RelativeLayout)this.findCachedViewById(ResourceIds.Id.defaultDurationCont)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            GoalsFragment.this.getPresenter().onDurationClicked();
         }
      }));
   }

   // Attaches this view to the presenter
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      GoalsPresenter goalsPresenter;
      if(this.presenter != null) {
         goalsPresenter = this.presenter;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
         goalsPresenter = this.presenter;
      }

      // Attaching makes the presenter load the last goal, whose values come back through
      // updateAmounts.
      goalsPresenter.attachView((GoalsView)this);
   }

   // Tracks the screen
   @Override
   public void onStart() {
      super.onStart();
      AnalyticsHelper analyticsHelper;
      if(this.tracker != null) {
         analyticsHelper = this.tracker;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("tracker");
         analyticsHelper = this.tracker;
      }

      FragmentActivity activity = this.getActivity();
      Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
      // Reports the screen under a fixed name every time the fragment starts.
      analyticsHelper.trackScreen((Activity)activity, "Limiten");
   }

   // Detaches this view from the presenter
   @Override
   public void onDestroy() {
      super.onDestroy();
      GoalsPresenter goalsPresenter;
      if(this.presenter != null) {
         goalsPresenter = this.presenter;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
         goalsPresenter = this.presenter;
      }

      // Pairs with the attach in onActivityCreated and lets the presenter dispose its load
      // subscription.
      goalsPresenter.detachView();
   }

   @Override
   public void updateAmounts(int defaultMoney, int defaultDuration) {
      // Both labels are formatted with the activity as context, so this needs the fragment
      // attached to an activity.
      TextView textView = (TextView)this.findCachedViewById(ResourceIds.Id.defaultMoneyTV);
      Intrinsics.checkExpressionValueIsNotNull(textView, "defaultMoneyTV");
      EntryFormatter formatter = EntryFormatter.INSTANCE;
      FragmentActivity activity = this.getActivity();
      Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
      textView.setText((CharSequence)formatter.formatMoney((Context)activity, defaultMoney));
      textView = (TextView)this.findCachedViewById(ResourceIds.Id.defaultDurationTV);
      Intrinsics.checkExpressionValueIsNotNull(textView, "defaultDurationTV");
      formatter = EntryFormatter.INSTANCE;
      activity = this.getActivity();
      Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
      textView.setText((CharSequence)formatter.formatDuration((Context)activity, defaultDuration));
   }

   @Override
   public void showMoneyPicker(int defaultMoney) {
      // The dialog opens preset to the money value the presenter passed in.
      final Context context = (Context)this.getActivity();
      final int money = defaultMoney;
      // Saves the picked money limit and shows it
      final class MoneyPickedListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
         MoneyPickedListener() {
            super(2);
         }

         @Override
         public Object invoke(Object picker, Object value) {
            a((MoneyPicker)picker, ((Number)value).intValue());
            return Unit.INSTANCE;
         }

         public final void a(MoneyPicker picker, int pickedMoney) {
            // The presenter is told first and the label is then set locally, so the new amount
            // shows without waiting for the presenter's reload.
            GoalsFragment.this.getPresenter().onMoneyPicked(pickedMoney);
            TextView textView = (TextView)GoalsFragment.this.findCachedViewById(ResourceIds.Id.defaultMoneyTV);
            EntryFormatter formatter = EntryFormatter.INSTANCE;
            FragmentActivity activity = GoalsFragment.this.getActivity();
            textView.setText((CharSequence)formatter.formatMoney((Context)activity, pickedMoney));
         }
      }
      // Kotlin lambda form of the callback: invoke unboxes the Integer value and returns Unit.
      final kotlin.jvm.functions.Function2<MoneyPicker, Integer, Unit> callback = (kotlin.jvm.functions.Function2)new MoneyPickedListener();
      MoneyDialog dialog = new MoneyDialog(context, callback, money);
      dialog.show();
   }

   @Override
   public void showDurationPicker(int defaultDuration) {
      final Context context = (Context)this.getActivity();
      final int time = defaultDuration;
      // Shows the picked duration limit and saves it
      final class DurationPickedListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
         DurationPickedListener() {
            super(2);
         }

         @Override
         public Object invoke(Object picker, Object value) {
            a((DurationPickerBase)picker, ((Number)value).intValue());
            return Unit.INSTANCE;
         }

         public final void a(DurationPickerBase picker, int pickedTime) {
            TextView textView = (TextView)GoalsFragment.this.findCachedViewById(ResourceIds.Id.defaultDurationTV);
            EntryFormatter formatter = EntryFormatter.INSTANCE;
            FragmentActivity activity = GoalsFragment.this.getActivity();
            textView.setText((CharSequence)formatter.formatDuration((Context)activity, pickedTime));
            // Here the label is set before the presenter is told, the reverse of the money
            // listener's order.
            GoalsFragment.this.getPresenter().onDurationPicked(pickedTime);
         }
      }
      final kotlin.jvm.functions.Function2<DurationPickerBase, Integer, Unit> callback = (kotlin.jvm.functions.Function2)new DurationPickedListener();
      DurationDialog dialog = new DurationDialog(context, callback, true, time);
      dialog.show();
   }

   @Override
   public void clearViewCache() {
      // Nothing to clear if no lookup has happened yet.
      if(this.viewCache4 != null) {
         this.viewCache4.clear();
      }

   }

   @Override
   public View findCachedViewById(int viewId) {
      if(this.viewCache4 == null) {
         this.viewCache4 = new HashMap();
      }

      // A null result covers both absent ids and ids cached as null, so the latter are looked up
      // again.
      View view = (View)this.viewCache4.get(Integer.valueOf(viewId));
      if(view == null) {
         View root = this.getView();
         if(root != null) {
            view = root.findViewById(viewId);
            this.viewCache4.put(Integer.valueOf(viewId), view);
         } else {
            // Without a root view nothing is cached, so a call after inflation still finds the
            // view.
            view = null;
         }
      }

      return view;
   }

   // Clears the cached views
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Emptying the cache here keeps Views from the destroyed hierarchy from being returned once
      // the view is recreated.
      this.clearViewCache();
   }

   /**
    * Reached through the static Companion field; newInstance passes no arguments to the fragment.
    */
   public static final class Factory {
      private Factory() {
      }

      public final GoalsFragment newInstance() {
         return new GoalsFragment();
      }

      /**
       * Public constructor taking Kotlin's DefaultConstructorMarker, which Companion calls with
       * null; it only delegates to the private constructor.
       */
      public Factory(DefaultConstructorMarker marker) {
         this();
      }
   }
}
