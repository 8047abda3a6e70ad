/*
 * Shows a calendar of past days that marks days holding entries, and lists the entries of the day
 * the user picks. The presenter is injected in onCreate and attached once the layout exists, then
 * the calendar widget and the entry list are set up. The presenter answers which days get a marker
 * and, when a day is picked, sends back either a titled list of items or the empty state. A tapped
 * item goes back to the presenter, which asks the fragment to open that entry in the entry editor.
 * Views are found through a per-id cache that is emptied when the view hierarchy is destroyed.
 */
package ch.radix.safergambling.ui.calendar;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ResourceIds;
import ch.radix.safergambling.ViewUtilsKt;
import ch.radix.safergambling.data.entry.Entry;
import ch.radix.safergambling.data.entry.ListItem;
import ch.radix.safergambling.ui.base.BaseFragment;
import ch.radix.safergambling.ui.diary.EntryAdapter;
import ch.radix.safergambling.ui.entry.AddEntryActivity;
import ch.radix.safergambling.util.CircleLineSpan;
import ch.radix.safergambling.util.InsetDividerDecoration;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.LocalDate;

/**
 * Shows a calendar marking the days with entries and lists the entries of the selected day.
 */
public final class CalendarFragment extends BaseFragment implements CalendarView {

    /**
     * Holds the factory used to create this fragment.
     */
    public static final Companion Companion = new Companion();
    @Inject
    public CalendarPresenter presenter;

    private HashMap<Integer, View> viewCache;

    public final CalendarPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated, because that method uses the
        // presenter straight away.
        this.getComponent().injectCalendarFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (container != null) {
            view = ViewUtilsKt.inflate(container, R.layout.fragment_diary_calendar);
        } else {
            // Without a parent container no layout is inflated and the fragment has no view.
            view = null;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching makes the presenter start loading entries, and the day decorator added below
        // asks the presenter about each day. When loading finishes, the presenter calls
        // refreshCalendar so the markers are drawn again.
        this.presenter.attachView(this);
        MaterialCalendarView calendar = (MaterialCalendarView) this.findCachedViewById(ResourceIds.Id.calendar);
        calendar.setLeftArrowMask(null);
        calendar = (MaterialCalendarView) this.findCachedViewById(ResourceIds.Id.calendar);
        calendar.setRightArrowMask(null);
        ((MaterialCalendarView) this.findCachedViewById(ResourceIds.Id.calendar)).state().edit().setMaximumDate(CalendarDay.today()).commit();
        // Marks every day that has at least one entry
        ((MaterialCalendarView) this.findCachedViewById(ResourceIds.Id.calendar)).addDecorator(new DayViewDecorator() {

            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // CalendarDay months start at zero and Joda months start at one, so month 0
                // (January) becomes month 1. The same conversion is done in the date listener
                // below.
                LocalDate date = new LocalDate(day.getYear(), day.getMonth() + 1, day.getDay());
                return getPresenter().hasEntries(date);
            }

            @Override
            public void decorate(DayViewFacade view) {
                // Draws an accent-coloured CircleLineSpan under each day that the presenter
                // reports as having entries.
                view.addSpan(new CircleLineSpan(6.0F, ContextCompat.getColor(CalendarFragment.this.getActivity(), R.color.accent)));
            }
        });
        ((MaterialCalendarView) this.findCachedViewById(ResourceIds.Id.calendar)).setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public final void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                LocalDate selectedDate = new LocalDate(date.getYear(), date.getMonth() + 1, date.getDay());
                // The presenter remembers this day, so the list is shown again for it after the
                // entries reload.
                getPresenter().showEntriesForDay(selectedDate);
            }
        });
        // Sets up a vertical list with inset dividers. The list does not scroll by itself and
        // leaves scrolling to its parent.
        RecyclerView recycler = (RecyclerView) this.findCachedViewById(ResourceIds.Id.recycler);
        Context context = this.getActivity();
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recycler = (RecyclerView) this.findCachedViewById(ResourceIds.Id.recycler);
        FragmentActivity activity = this.getActivity();
        recycler.addItemDecoration(new InsetDividerDecoration(activity));
        recycler = (RecyclerView) this.findCachedViewById(ResourceIds.Id.recycler);
        recycler.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here and again in onDestroyView stops the entry load from calling back into a
        // view that is gone.
        this.presenter.detachView();
    }

    /**
     * Makes the calendar run shouldDecorate again for every visible day, so the markers follow the
     * freshly grouped entries.
     */
    @Override
    public void refreshCalendar() {
        ((MaterialCalendarView) this.findCachedViewById(ResourceIds.Id.calendar)).invalidateDecorators();
    }

    @Override
    public void showEntries(List<ListItem> viewModels) {
        RecyclerView recycler = (RecyclerView) this.findCachedViewById(ResourceIds.Id.recycler);
        // A new adapter is built on each call from a mutable copy of the items, and each item
        // click is routed to the presenter.
        recycler.setAdapter(new EntryAdapter(kotlin.collections.CollectionsKt.toMutableList(viewModels), new Function1<Entry, Unit>() {

            @Override
            public Unit invoke(Entry it) {
                getPresenter().onEntryClicked(it);
                return Unit.INSTANCE;
            }
        }));
        recycler = (RecyclerView) this.findCachedViewById(ResourceIds.Id.recycler);
        ViewUtilsKt.show(recycler);
    }

    @Override
    public void showEmptyState() {
        RecyclerView recycler = (RecyclerView) this.findCachedViewById(ResourceIds.Id.recycler);
        // Hides the list, so an empty day shows nothing under the calendar.
        ViewUtilsKt.hide(recycler);
    }

    @Override
    public void showEntry(Entry entry) {
        AddEntryActivity.Companion companion = AddEntryActivity.Companion;
        FragmentActivity activity = this.getActivity();
        // Opens the entry editor with the entry's id.
        startActivity(companion.createIntent(activity, entry.getId()));
    }

    /**
     * Returns the picked day, or today if nothing is picked yet. The picked CalendarDay is turned
     * into a LocalDate through java.util.Date in the default time zone.
     */
    public final LocalDate getSelectedDateOrToday() {
        MaterialCalendarView calendar = (MaterialCalendarView) this.findCachedViewById(ResourceIds.Id.calendar);
        LocalDate result;
        if (calendar.getSelectedDate() != null) {
            CalendarDay selectedDate = ((MaterialCalendarView) this.findCachedViewById(ResourceIds.Id.calendar)).getSelectedDate();
            Date date = selectedDate.getDate();
            result = new LocalDate(date);
        } else {
            result = LocalDate.now();
        }

        return result;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View findCachedViewById(int id) {
        // The cache is created lazily because this can be called before any view is stored.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // With no view hierarchy, nothing is cached, so a later call looks the view up
                // again.
                view = null;
            } else {
                view = root.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detachView();
        // Emptying the cache stops a recreated view from reusing views of the destroyed hierarchy.
        this.clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public static CalendarFragment createFragment() {
            return new CalendarFragment();
        }
    }
}
