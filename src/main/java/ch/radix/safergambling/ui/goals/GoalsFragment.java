package ch.radix.safergambling.ui.goals;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.c.b.e_2;
import c.c.b.h;
import c.j;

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
    * Maps view ids to looked-up views. It is created on the first lookup and emptied in q().
    */
   private HashMap viewCache4;
   public static final GoalsFragment.Factory Companion = new GoalsFragment.Factory((e_2)null);
   public GoalsPresenter presenter;
   public AnalyticsHelper tracker;

   /**
    * The presenter is filled in by GoalsInjector during the injection in f(). Every accessor below
    * depends on that having run.
    */
   public final GoalsPresenter getPresenter() {
      final GoalsPresenter result;
      if(this.presenter != null) {
         result = this.presenter;
      } else {
         h.b("presenter");
         result = this.presenter;
      }

      return result;
   }

   // Injects the dependencies of this fragment
   @Override
   public void f(Bundle savedInstanceState) {
      super.f(savedInstanceState);
      // Sets presenter and tracker, which the other lifecycle methods read.
      this.getComponent().inject(this);
   }

   // Inflates the goals layout
   @Override
   public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      h.b(inflater, "inflater");
      // With no container, no view is inflated and null is returned.
      return container != null?ViewUtilsKt.inflate2(container, R.layout.fragment_goals):null;
   }

   @Override
   public void a(View view, Bundle savedInstanceState) {
      super.a(view, savedInstanceState);
      ((RelativeLayout)this.findCachedViewById(ResourceIds.id.defaultMoneyCont)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            GoalsFragment.this.getPresenter().onMoneyClicked();
         }
      }));
      ((RelativeLayout)this.findCachedViewById(ResourceIds.id.defaultDurationCont)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            GoalsFragment.this.getPresenter().onDurationClicked();
         }
      }));
   }

   // Attaches this view to the presenter
   @Override
   public void h(Bundle savedInstanceState) {
      super.h(savedInstanceState);
      GoalsPresenter goalsPresenter;
      if(this.presenter != null) {
         goalsPresenter = this.presenter;
      } else {
         h.b("presenter");
         goalsPresenter = this.presenter;
      }

      // Attaching starts loading the last goal, which later calls updateAmounts.
      goalsPresenter.attachView((GoalsView)this);
   }

   // Tracks the screen
   @Override
   public void m() {
      super.m();
      AnalyticsHelper analyticsHelper;
      if(this.tracker != null) {
         analyticsHelper = this.tracker;
      } else {
         h.b("tracker");
         analyticsHelper = this.tracker;
      }

      i activity = this.e();
      h.a(activity, "activity");
      // This label is sent unchanged to trackScreen on every m() call.
      analyticsHelper.trackScreen((Activity)activity, "Limiten");
   }

   // Detaches this view from the presenter
   @Override
   public void r() {
      super.r();
      GoalsPresenter goalsPresenter;
      if(this.presenter != null) {
         goalsPresenter = this.presenter;
      } else {
         h.b("presenter");
         goalsPresenter = this.presenter;
      }

      // Detaching also releases the presenter's goal subscription.
      goalsPresenter.detachView();
   }

   @Override
   public void updateAmounts(int defaultMoney, int defaultDuration) {
      TextView textView = (TextView)this.findCachedViewById(ResourceIds.id.defaultMoneyTV);
      h.a(textView, "defaultMoneyTV");
      EntryFormatter formatter = EntryFormatter.INSTANCE;
      i activity = this.e();
      h.a(activity, "activity");
      textView.setText((CharSequence)formatter.formatMoney((Context)activity, defaultMoney));
      textView = (TextView)this.findCachedViewById(ResourceIds.id.defaultDurationTV);
      h.a(textView, "defaultDurationTV");
      formatter = EntryFormatter.INSTANCE;
      activity = this.e();
      h.a(activity, "activity");
      textView.setText((CharSequence)formatter.formatDuration((Context)activity, defaultDuration));
   }

   @Override
   public void showMoneyPicker(int defaultMoney) {
      final Context context = (Context)this.e();
      final int money = defaultMoney;
      // Saves the picked money limit and shows it
      final class MoneyPickedListener extends c.c.b.i implements c.c.a.c_2 {
         MoneyPickedListener() {
            super(2);
         }

         @Override
         public Object a(Object picker, Object value) {
            // The value arrives boxed, so it is read as a Number and narrowed to int.
            a((MoneyPicker)picker, ((Number)value).intValue());
            return j.a;
         }

         public final void a(MoneyPicker picker, int pickedMoney) {
            // Saves first and then updates the label. The duration listener does this in the
            // reverse order. Either way, the presenter's reload calls updateAmounts again once it
            // delivers.
            GoalsFragment.this.getPresenter().onMoneyPicked(pickedMoney);
            TextView textView = (TextView)GoalsFragment.this.findCachedViewById(ResourceIds.id.defaultMoneyTV);
            EntryFormatter formatter = EntryFormatter.INSTANCE;
            i activity = GoalsFragment.this.e();
            textView.setText((CharSequence)formatter.formatMoney((Context)activity, pickedMoney));
         }
      }
      final c.c.a.c_2<MoneyPicker, Integer, j> callback = (c.c.a.c_2)new MoneyPickedListener();
      MoneyDialog dialog = new MoneyDialog(context, callback, money);
      dialog.show();
   }

   @Override
   public void showDurationPicker(int defaultDuration) {
      final Context context = (Context)this.e();
      final int time = defaultDuration;
      // Shows the picked duration limit and saves it
      final class DurationPickedListener extends c.c.b.i implements c.c.a.c_2 {
         DurationPickedListener() {
            super(2);
         }

         @Override
         public Object a(Object picker, Object value) {
            a((DurationPickerBase)picker, ((Number)value).intValue());
            return j.a;
         }

         public final void a(DurationPickerBase picker, int pickedTime) {
            TextView textView = (TextView)GoalsFragment.this.findCachedViewById(ResourceIds.id.defaultDurationTV);
            EntryFormatter formatter = EntryFormatter.INSTANCE;
            i activity = GoalsFragment.this.e();
            textView.setText((CharSequence)formatter.formatDuration((Context)activity, pickedTime));
            GoalsFragment.this.getPresenter().onDurationPicked(pickedTime);
         }
      }
      final c.c.a.c_2<DurationPickerBase, Integer, j> callback = (c.c.a.c_2)new DurationPickedListener();
      DurationDialog dialog = new DurationDialog(context, callback, true, time);
      dialog.show();
   }

   @Override
   public void clearViewCache() {
      if(this.viewCache4 != null) {
         this.viewCache4.clear();
      }

   }

   @Override
   public View findCachedViewById(int viewId) {
      // Created lazily on the first lookup.
      if(this.viewCache4 == null) {
         this.viewCache4 = new HashMap();
      }

      View view = (View)this.viewCache4.get(Integer.valueOf(viewId));
      // On a miss with no root view, null is returned and nothing is cached. On a miss with a root
      // view, the result is cached even when findViewById returned null.
      if(view == null) {
         View root = this.l();
         if(root != null) {
            view = root.findViewById(viewId);
            this.viewCache4.put(Integer.valueOf(viewId), view);
         } else {
            view = null;
         }
      }

      return view;
   }

   // Clears the cached views
   @Override
   public void q() {
      super.q();
      // Cleared after super.q(), so later lookups go to the current root instead of returning
      // views cached earlier.
      this.clearViewCache();
   }

   /**
    * Holds newInstance. The public constructor ignores its marker argument and exists so Companion
    * can be built.
    */
   public static final class Factory {
      private Factory() {
      }

      public final GoalsFragment newInstance() {
         return new GoalsFragment();
      }

      public Factory(e_2 marker) {
         this();
      }
   }
}
