/*
 * Runs the screen for creating or editing a single diary entry, as the view half of an MVP pair
 * with EntryPresenter. onCreate injects the presenter and tracker and wires each form control so
 * that taps are forwarded to the presenter. It then reads either an entry id or a date from the
 * launching intent and attaches itself. The presenter replies through the EntryView methods, which
 * open the date, money and duration dialogs and write values and colours into the form, and dialog
 * results flow back to the presenter the same way. Views are fetched through a per-activity id
 * cache, and Companion builds the two kinds of launching intent.
 */
package ch.radix.safergambling.ui.entry;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ViewUtilsKt;
import ch.radix.safergambling.data.entry.EntryFormatter;
import ch.radix.safergambling.ui.base.BaseActivity;
import ch.radix.safergambling.util.AnalyticsHelper;
import ch.radix.safergambling.widget.DurationDialog;
import ch.radix.safergambling.widget.DurationPickerBase;
import ch.radix.safergambling.widget.MoneyDialog;
import ch.radix.safergambling.widget.MoneyPicker;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.ReadablePartial;

public final class AddEntryActivity extends BaseActivity implements EntryView {

    /**
     * Filled by the injection call in onCreate. Every listener and dialog callback reaches it
     * through resolveActivityComponent, so it must be set before any tap arrives.
     */
    public EntryPresenter presenter;
    public AnalyticsHelper tracker;
    public static final AddEntryActivity.Companion Companion = new AddEntryActivity.Companion();
    /**
     * Maps id to View for findCachedViewById and is created on the first lookup.
     */
    private HashMap viewCache6;


    /**
     * Returns the presenter field as it is; the anonymous listeners and dialog callbacks below go
     * through this method rather than reading the field.
     */
    public final EntryPresenter resolveActivityComponent() {
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run first, because the intent handling and attachView below dereference
        // presenter and onStart uses tracker.
        this.getComponent().injectAddEntryActivity(this);
        this.setContentView(R.layout.activity_add_entry);
        // setupListeners looks views up through findCachedViewById, so setContentView must come
        // before it; otherwise every lookup returns null and setOnClickListener throws a
        // NullPointerException.
        this.setupListeners();
        this.setSupportActionBar((Toolbar)this.findCachedViewById(R.id.toolbar));
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // An entry id takes precedence. If both extras are present, only the id is used and the
        // title becomes add_entry_title_edit. With neither extra, the presenter gets no id or date
        // from here.
        if(this.getIntent().hasExtra("ARGUMENT_ENTRY_ID")) {
            ((TextView)this.findCachedViewById(R.id.titleTV)).setText(R.string.add_entry_title_edit);
            int entryId = this.getIntent().getIntExtra("ARGUMENT_ENTRY_ID", -1);
            this.presenter.setEntryId(entryId);
        } else if(this.getIntent().hasExtra("ARGUMENT_DATE")) {
            // When the extra comes from Companion.createIntent, the millis are local midnight, and
            // new LocalDate(long) converts back in the default zone, so the same day comes out:
            // midnight on 5 March gives 5 March.
            long dateMillis = this.getIntent().getLongExtra("ARGUMENT_DATE", 0L);
            LocalDate date = new LocalDate(dateMillis);
            this.presenter.setDate(date);
        }

        // Attached only after setEntryId or setDate, so the presenter already holds the id or date
        // at attach time.
        this.presenter.attachView((EntryView)this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tracked on every start, so coming back to this screen is counted again.
        this.tracker.trackScreen((Activity)this, "Tagebuch - Erfassen");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate finishes the activity. The event is still passed on to
        // super afterwards.
        if(item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each control forwards its tap to the presenter, and only the mood icons also change the view
     * directly. The duration row calls showOdds, and segBtnWin and segBtnLose pass true and false
     * to onWinChanged.
     */
    private final void setupListeners() {
        ((RelativeLayout)this.findCachedViewById(R.id.dateCont)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().showDate();
            }
        }));
        ((RelativeLayout)this.findCachedViewById(R.id.moneyCont)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().showStake();
            }
        }));
        ((RelativeLayout)this.findCachedViewById(R.id.durationCont)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().showOdds();
            }
        }));
        ((TextView)this.findCachedViewById(R.id.saveBtn)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().onSave();
            }
        }));
        ((TextView)this.findCachedViewById(R.id.deleteBtn)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().onDelete();
            }
        }));
        SegmentedGroup segGroup = (SegmentedGroup)this.findCachedViewById(R.id.winSegGroup);
        Context context = (Context)this;
        segGroup.setTintColor(ContextCompat.getColor(context, R.color.accent));
        ((RadioButton)this.findCachedViewById(R.id.segBtnWin)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().onWinChanged(true);
            }
        }));
        ((RadioButton)this.findCachedViewById(R.id.segBtnLose)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().onWinChanged(false);
            }
        }));
        ((ImageView)this.findCachedViewById(R.id.moodSadIV)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each mood icon sends 1, 2 or 3 to onLimitChanged and then highlights itself at
                // once through setMood, without waiting for the presenter.
                AddEntryActivity.this.resolveActivityComponent().onLimitChanged(1);
                AddEntryActivity.this.setMood(1);
            }
        }));
        ((ImageView)this.findCachedViewById(R.id.moodNeutralIV)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().onLimitChanged(2);
                AddEntryActivity.this.setMood(2);
            }
        }));
        ((ImageView)this.findCachedViewById(R.id.moodHappyIV)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AddEntryActivity.this.resolveActivityComponent().onLimitChanged(3);
                AddEntryActivity.this.setMood(3);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        this.presenter.detachView();
    }

    @Override
    public void hideDeleteButton() {
        TextView deleteButton = (TextView)this.findCachedViewById(R.id.deleteBtn);
        ViewUtilsKt.hide(deleteButton);
    }

    @Override
    public void showDatePicker(LocalDate date) {
        DatePickerDialog dialog = new DatePickerDialog((Context)this, (DatePickerDialog.OnDateSetListener)(new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // DatePicker months start at zero and Joda months start at one, so picking March
                // arrives as month 2 and is stored as 3.
                LocalDate date = new LocalDate(year, month + 1, dayOfMonth);
                // Dates in the future are replaced by today.
                if(date.isAfter((ReadablePartial)LocalDate.now())) {
                    date = LocalDate.now();
                }

                AddEntryActivity.this.resolveActivityComponent().onDateChanged(date);
            }
        }), date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        dialog.show();
    }

    @Override
    public void showMoneyPicker(int currentMoney) {
        // Two-argument function object handed to MoneyDialog. The generic invoke unboxes the
        // amount and returns Unit, and the typed invoke ignores the picker and passes the amount
        // to onStakeChanged.
        final class MoneyCallback extends Lambda implements Function2 {
            @Override
            public Object invoke(Object p1, Object p2) {
                this.invoke((MoneyPicker)p1, ((Number)p2).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(MoneyPicker picker, int money) {
                AddEntryActivity.this.resolveActivityComponent().onStakeChanged(money);
            }

            MoneyCallback() {
                super(2);
            }
        }

        (new MoneyDialog((Context)this, (Function2)(new MoneyCallback()), currentMoney)).show();
    }

    @Override
    public void showDurationPicker(int currentDuration) {
        // Same shape as MoneyCallback. The value chosen in the DurationDialog goes to
        // onOddsChanged.
        final class DurationCallback extends Lambda implements Function2 {
            @Override
            public Object invoke(Object p1, Object p2) {
                this.invoke((DurationPickerBase)p1, ((Number)p2).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(DurationPickerBase picker, int maxDuration) {
                AddEntryActivity.this.resolveActivityComponent().onOddsChanged(maxDuration);
            }

            DurationCallback() {
                super(2);
            }
        }

        (new DurationDialog((Context)this, (Function2)(new DurationCallback()), false, currentDuration)).show();
    }

    @Override
    public void setDate(LocalDate date) {
        TextView dateView = (TextView)this.findCachedViewById(R.id.dateTV);
        dateView.setText((CharSequence)EntryFormatter.INSTANCE.formatDate(date));
    }

    @Override
    public void setMoney(int currentMoney) {
        // Only the text is set here; its colour is set separately by showGoalState.
        TextView moneyView = (TextView)this.findCachedViewById(R.id.moneyTV);
        moneyView.setText((CharSequence)EntryFormatter.INSTANCE.formatMoney((Context)this, currentMoney));
    }

    @Override
    public void setWin(boolean win) {
        // Only the matching segment is set to checked, and the other button is not touched here.
        if(win) {
            RadioButton button = (RadioButton)this.findCachedViewById(R.id.segBtnWin);
            button.setChecked(true);
        } else {
            RadioButton button = (RadioButton)this.findCachedViewById(R.id.segBtnLose);
            button.setChecked(true);
        }

    }

    @Override
    public void setDuration(int duration) {
        TextView durationView = (TextView)this.findCachedViewById(R.id.durationTV);
        durationView.setText((CharSequence)EntryFormatter.INSTANCE.formatDuration((Context)this, duration));
    }

    @Override
    public void setMood(int mood) {
        // All three icons are first reset to the inactive colour, so only the chosen one stays
        // coloured, and any value other than 1, 2 or 3 leaves all three inactive. For example,
        // mood 2 greys every icon and then tints moodNeutralIV with money_loose.
        int inactiveColor = ContextCompat.getColor((Context)this, R.color.entry_mood_inactive);
        ((ImageView)this.findCachedViewById(R.id.moodSadIV)).setColorFilter(inactiveColor);
        ((ImageView)this.findCachedViewById(R.id.moodNeutralIV)).setColorFilter(inactiveColor);
        ((ImageView)this.findCachedViewById(R.id.moodHappyIV)).setColorFilter(inactiveColor);
        switch(mood) {
            case 1:
                ((ImageView)this.findCachedViewById(R.id.moodSadIV)).setColorFilter(ContextCompat.getColor((Context)this, R.color.money_over_budget));
                break;
            case 2:
                ((ImageView)this.findCachedViewById(R.id.moodNeutralIV)).setColorFilter(ContextCompat.getColor((Context)this, R.color.money_loose));
                break;
            case 3:
                ((ImageView)this.findCachedViewById(R.id.moodHappyIV)).setColorFilter(ContextCompat.getColor((Context)this, R.color.money_win));
        }

    }

    @Override
    public void showGoalState(BetOutcome goalState) {
        // Only the text colour of moneyTV changes, and ZERO restores text_primary. A null
        // goalState makes the enum switch throw a NullPointerException.
        switch(goalState) {
            case ZERO:
                TextView tintColor = (TextView)this.findCachedViewById(R.id.moneyTV);
                tintColor.setTextColor(ContextCompat.getColor((Context)this, R.color.text_primary));
                break;
            case WIN:
                tintColor = (TextView)this.findCachedViewById(R.id.moneyTV);
                tintColor.setTextColor(ContextCompat.getColor((Context)this, R.color.money_win));
                break;
            case UNDER:
                tintColor = (TextView)this.findCachedViewById(R.id.moneyTV);
                tintColor.setTextColor(ContextCompat.getColor((Context)this, R.color.money_loose));
                break;
            case OVER:
                tintColor = (TextView)this.findCachedViewById(R.id.moneyTV);
                tintColor.setTextColor(ContextCompat.getColor((Context)this, R.color.money_over_budget));
        }

    }

    @Override
    public void showInputError() {
        // Message and title come from string resources, and InputErrorDialog adds the single OK
        // button.
        org.jetbrains.anko.AndroidDialogsKt.alert(this, R.string.add_entry_input_error_desc, Integer.valueOf(R.string.add_entry_input_error_title), (Function1)InputErrorDialog.INSTANCE).show();
    }

    @Override
    public void close() {
        this.finish();
    }

    // Looks views up once and keeps them by id.
    @Override
    public View findCachedViewById(int id) {
        // A null result is stored, but because get then returns null it is looked up again on the
        // next call. The cache is never cleared, so a view found once is returned for every later
        // call with that id.
        if(this.viewCache6 == null) {
            this.viewCache6 = new HashMap();
        }

        View view = (View)this.viewCache6.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache6.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Builds the two intents that onCreate reads. Its methods are static, so they are called on
     * the class rather than on the Companion field.
     */
    public static final class Companion {
        public static Intent createIntent(Context context, LocalDate date) {
            Intent i = new Intent(context, AddEntryActivity.class);
            // The day is stored as millis at local midnight, and onCreate reads it back through
            // new LocalDate(long).
            DateTime dateTime = date.toDateTime(LocalTime.MIDNIGHT);
            i.putExtra("ARGUMENT_DATE", dateTime.getMillis());
            return i;
        }

        public static Intent createIntent(Context context, int entryId) {
            Intent i = new Intent(context, AddEntryActivity.class);
            i.putExtra("ARGUMENT_ENTRY_ID", entryId);
            return i;
        }

        private Companion() {
        }

    }
}
