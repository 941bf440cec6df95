/*
 * Runs a five-page onboarding questionnaire inside one fragment container: page 0 asks for a
 * preferred wine style, pages 1 and 2 ask about the two other styles among red, white and
 * sparkling, page 3 asks for a price range, and page 4 is the completion screen. Each fragment
 * reports back through a listener method. That method stores the answer, queues signals through
 * SendSignalWorker and analytics events, then calls showNextPage, which calls showPage with
 * currentPage + 1. showPage builds the fragment, sets its transitions, commits a replace and only
 * then updates currentPage. currentPage and styleAnswers are saved in the instance state and
 * restored in onCreate.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.transition.Visibility;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.quadalio.helpers.FilterManager;
import market.explore.RegionSignalCallback;
import market.explore.SignalTypeManager;
import app.quadalio.market.listeners.DoneMenuClickListener;
import app.quadalio.market.listeners.SkipClickListener;
import app.quadalio.market.model.StylePreference;
import app.quadalio.market.model.WineStyle;
import app.quadalio.transitions.AnimatedVisibility;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.marketsection.R;
import com.soltator.marketsection.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.marketsection.fragments.TasteProfileQuestionnaireCompleteFragment;
import com.soltator.marketsection.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.marketsection.fragments.TasteProfileQuestionnairePriceRangeFragment;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;
import com.soltator.workers.SendSignalWorker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TasteProfileQuestionnaireActivity extends BaseActivity
    implements TasteProfileQuestionnairePreferredStyleFragment.StyleSelectionListener,
    TasteProfileQuestionnaireAlternativeStyleFragment.AlternativeStyleListener,
    TasteProfileQuestionnairePriceRangeFragment.PriceRangeSelectionListener,
    TasteProfileQuestionnaireCompleteFragment.CompleteListener {

  /**
   * Length in milliseconds of the page fades. It is also the start delay of the completion texts,
   * so they appear after the message fade has finished.
   */
  private static final long PAGER_ANIMATION_DURATION = 250L;

  /**
   * Filled by the style listeners, with PREFERRED coming from page 0. It is saved as a HashMap
   * copy and merged back in by restoreStyleAnswers.
   */
  public final Map<WineStyle, StylePreference> styleAnswers = new HashMap<>();

  public MenuItem doneMenuItem;
  public View skipButton;

  public FragmentManager fragmentManager;

  /**
   * Page index from 0 to 4. It is set by showPage after the commit, so while a listener runs it
   * still holds the page that answered.
   */
  public int currentPage;

  /**
   * Read from the launching intent's "taste profile" extra, defaulting to true. It is only passed
   * on to the completion fragment.
   */
  public boolean tasteProfile = true;

  /**
   * Page 0 callback. sendWineTypeSignal is not called here because currentPage is 0 at this point
   * and that method would return at once.
   */
  @Override
  public void onStyleSelected(final WineStyle style) {
    styleAnswers.put(style, StylePreference.PREFERRED);
    sendAnswersSignal();
    showNextPage();
  }

  @Override
  public void onStyleAnswered(WineStyle style, StylePreference answer) {
    styleAnswers.put(style, answer);
    sendAnswersSignal();
    sendWineTypeSignal();
    showNextPage();
  }

  /**
   * Turns the three style answers into wine-type percentages and queues them as a UWP_WINE_TYPES
   * signal. Styles with a null answer weigh 2, and any of the first three WineStyle constants
   * missing from the map are added with weight 2.
   */
  public final void sendWineTypeSignal() {
    if (currentPage != 2) {
      return;
    }
    System.out.println("Help me!");

    // Weight per style; unanswered styles count as 2
    Map<WineStyle, Integer> weights = new HashMap<>();
    int totalWeight = 0;
    for (Map.Entry<WineStyle, StylePreference> entry : styleAnswers.entrySet()) {
      int weight;
      if (entry.getValue() != null) {
        weight = entry.getValue().weight;
      } else {
        weight = 2;
      }
      weights.put(entry.getKey(), weight);
      totalWeight += weight;
    }
    // Fewer than three entries means some styles were never answered, for example after a restore
    // that lost answers. Each missing style among the first three constants is counted as weight
    // 2.
    if (weights.size() < 3) {
      List<WineStyle> answeredStyles = new ArrayList<>();
      for (Map.Entry<WineStyle, Integer> entry : weights.entrySet()) {
        answeredStyles.add(entry.getKey());
      }
      WineStyle[] styles = WineStyle.values();
      for (int i = 0; i < 3; i++) {
        WineStyle style = styles[i];
        if (!answeredStyles.contains(style)) {
          weights.put(style, 2);
          totalWeight += 2;
        }
      }
    }

    // Split 97 percent over the styles; the style weighted 7 gets the remainder
    Map<WineStyle, Integer> percentages = new HashMap<>();
    WineStyle remainderStyle = null;
    int percentageSum = 0;
    // Every style except one weighted 7 gets round(weight × 97 / total), and the weight-7 style
    // takes whatever is left of 97. With weights 7, 4 and 2 the total is 13: 4×97/13 = 29.8 rounds
    // to 30, 2×97/13 = 14.9 rounds to 15, and the weight-7 style gets 97 − 45 = 52.
    for (Map.Entry<WineStyle, Integer> entry : weights.entrySet()) {
      if (entry.getValue().intValue() == 7) {
        remainderStyle = entry.getKey();
        continue;
      }
      int percentage = Math.round((float) (entry.getValue().intValue() * 97) / totalWeight);
      percentages.put(entry.getKey(), percentage);
      percentageSum += percentage;
    }
    // When no style weighs 7 there is no remainder holder. The percentages are then dropped and
    // the signal below is queued with null data.
    if (remainderStyle == null) {
      percentages = null;
    } else {
      percentages.put(remainderStyle, 97 - percentageSum);
    }

    Map<String, Object> data = null;
    if (percentages != null) {
      HashMap<String, Object> wineTypes = new HashMap<>();
      for (Map.Entry<WineStyle, Integer> entry : percentages.entrySet()) {
        FilterManager.putWineTypeWeight(wineTypes, entry.getKey().wineType.number(), entry.getValue());
      }
      // These three fixed weight-1 types add 3 to the 97 split above, making the weights sum to
      // 100.
      FilterManager.putWineTypeWeight(wineTypes, WineType.ROSE.number(), 1);
      FilterManager.putWineTypeWeight(wineTypes, WineType.DESSERT.number(), 1);
      FilterManager.putWineTypeWeight(wineTypes, WineType.FORTIFIED.number(), 1);
      data = wineTypes;
    }
    SignalInput signalInput = new SignalInput(
        SignalType.Name.UWP_WINE_TYPES,
        CoreApplication.getUserId(),
        data
    );
    SendSignalWorker.enqueueSignal(signalInput);
  }

  @Override
  public void onPriceRangeSelected(int min, int max, Currency currency) {
    CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_ACTION,
        new Serializable[]{"Type", "Price range", "Action", "Respond", "Min", min, "Max", max});

    Map<String, Object> data = new HashMap<>();
    data.put("lower_limit", min);
    data.put("upper_limit", max);

    if (currency != null) {
      data.put("currency_code", currency.getCurrencyCode());
    }

    SignalInput signalInput = new SignalInput(
        SignalType.Name.UWP_WINE_PRICE,
        CoreApplication.getUserId(),
        data
    );
    SendSignalWorker.enqueueSignal(signalInput);

    showNextPage();
  }

  /**
   * Maps a position to its fragment: 0 is the preferred-style page, 1 and 2 are alternative-style
   * pages, 3 is the price range page, and any other value is the completion page. It then sets up
   * the animations, replaces the fragment, updates the toolbar, currentPage and analytics.
   */
  public final void showPage(final int position) {
    Fragment newFragment;

    // Select new fragment
    if (position == 0) {
      newFragment = new TasteProfileQuestionnairePreferredStyleFragment();
    } else if (position == 1 || position == 2) {
      // Picks the style asked about on pages 1 and 2 by skipping the preferred one. If red is
      // preferred, the pages ask about white, then sparkling. If white is preferred, they ask
      // about red, then sparkling. If sparkling is preferred, they ask about red, then white.
      WineStyle style = null;
      if (position == 1) {
        style = WineStyle.RED;
        if (isPreferred(style)) {
          style = WineStyle.WHITE;
        }
      } else if (position == 2) {
        if (!isPreferred(WineStyle.RED)) {
          style = WineStyle.WHITE;
          if (isPreferred(style)) {
            style = WineStyle.SPARKLING;
          }
        } else {
          style = WineStyle.SPARKLING;
        }
      }

      newFragment = new TasteProfileQuestionnaireAlternativeStyleFragment();
      Bundle args = new Bundle();
      args.putSerializable("alternative style", style);
      args.putInt("position", position);
      newFragment.setArguments(args);

    } else if (position == 3) {
      newFragment = new TasteProfileQuestionnairePriceRangeFragment();

    } else {
      newFragment = new TasteProfileQuestionnaireCompleteFragment();
      Bundle args = new Bundle();
      args.putBoolean("taste profile", tasteProfile);
      newFragment.setArguments(args);
    }

    // Animate current-fragment out
    Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
    TransitionSet exitFade = new TransitionSet();

    Visibility questionFade = new AnimatedVisibility(Visibility.MODE_OUT);
    questionFade
        .excludeTarget(R.id.message, true)
        .excludeTarget(R.id.price_range_min_value, true)
        .excludeTarget(R.id.price_range_dash, true)
        .excludeTarget(R.id.price_range_max_value, true)
        .excludeTarget(R.id.price_range_seek_bar, true)
        .setInterpolator(new AccelerateInterpolator())
        .setDuration(PAGER_ANIMATION_DURATION)
    ;
    exitFade.addTransition(questionFade);

    Fade priceRangeFade = new Fade();
    priceRangeFade
        .addTarget(R.id.price_range_min_value)
        .addTarget(R.id.price_range_dash)
        .addTarget(R.id.price_range_max_value)
        .addTarget(R.id.price_range_seek_bar)
        .setDuration(PAGER_ANIMATION_DURATION)
    ;
    exitFade.addTransition(priceRangeFade);

    // On the first showPage the container is still empty, so there is nothing to give an exit
    // transition.
    if (currentFragment != null) {
      currentFragment.setExitTransition(exitFade);
    }

    // Animate new-fragment in
    TransitionSet enterFade = new TransitionSet();

    // Fade in circles
    Visibility circles = new AnimatedVisibility();
    circles
        .addTarget(R.id.footer_circle)
        .setDuration(PAGER_ANIMATION_DURATION)
    ;
    enterFade.addTransition(circles);

    // Animate the answer buttons
    Visibility buttons1 = new AnimatedVisibility();
    buttons1
        .addTarget(R.id.often)
        .setInterpolator(new AnticipateOvershootInterpolator())
    ;
    enterFade.addTransition(buttons1);

    Visibility buttons2 = new AnimatedVisibility();
    buttons2
        .addTarget(R.id.sometimes)
        .setInterpolator(new AnticipateOvershootInterpolator())
        .setStartDelay(100)
    ;
    enterFade.addTransition(buttons2);

    Visibility buttons3 = new AnimatedVisibility();
    buttons3
        .addTarget(R.id.rarely)
        .setInterpolator(new AnticipateOvershootInterpolator())
        .setStartDelay(200)
    ;
    enterFade.addTransition(buttons3);

    Visibility buttons4 = new AnimatedVisibility();
    buttons4
        .addTarget(R.id.never)
        .setInterpolator(new AnticipateOvershootInterpolator())
        .setStartDelay(300)
    ;
    enterFade.addTransition(buttons4);

    // Fade question
    Fade messageFade = new Fade();
    // Pages 0 to 3 fade in their message view, while the completion page fades its headline. The
    // completion page's other texts get their own delayed fade below.
    if (position < 4) {
      messageFade.addTarget(R.id.message);
    } else {
      messageFade.addTarget(R.id.headline);
    }
    messageFade.setDuration(PAGER_ANIMATION_DURATION);
    enterFade.addTransition(messageFade);

    // Fade complete text
    if (position == 4) {
      Fade completeFade = new Fade();
      completeFade
          .addTarget(R.id.message)
          .addTarget(R.id.search_headline)
          .addTarget(R.id.search_message)
          .addTarget(R.id.search_soltator)
          .setDuration(PAGER_ANIMATION_DURATION)
          .setStartDelay(PAGER_ANIMATION_DURATION)
      ;
      enterFade.addTransition(completeFade);
    }

    newFragment.setEnterTransition(enterFade);
    newFragment.setReturnTransition(questionFade);

    // Animate fragment transition
    FragmentTransaction ft = fragmentManager.beginTransaction();
    // The replace is committed asynchronously with no tag. The fragment is later found by its
    // container id, as in the findFragmentById call above.
    ft.replace(R.id.fragment_container, newFragment, null);
    ft.commit();

    // Update UI elements
    doneMenuItem.setVisible(position == 4);

    // Set only after the new fragment is committed. The listeners read it to decide what to do,
    // and showNextPage reads it to compute the next page.
    currentPage = position;

    // Analytics
    int page = position + 1;
    if (position < 3) {
      CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_SHOW,
          new Serializable[]{"Type", "Questionnaire", "Page", page});
    } else if (position == 3) {
      CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_SHOW,
          new Serializable[]{"Type", "Price range"});
    } else {
      // Reaching the completion page stores a completed flag in the default shared preferences and
      // hides the skip button.
      PreferenceManager.getDefaultSharedPreferences(CoreApplication.instance).edit()
          .putBoolean("onboarding campaign completed", true).apply();
      AnimationUtils.hideView(skipButton);
      CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_SHOW,
          new Serializable[]{"Type", "Success page"});
    }
  }

  /**
   * Calls equals on the constant, so a style with no answer, where get returns null, gives false
   * rather than an exception.
   */
  public final boolean isPreferred(WineStyle style) {
    return StylePreference.PREFERRED.equals(styleAnswers.get(style));
  }

  /**
   * Has no upper bound. A call from page 4 would ask for position 5, which the else branch of
   * showPage also turns into the completion page.
   */
  public final void showNextPage() {
    showPage(currentPage + 1);
  }

  /**
   * Builds a 10-slot analytics payload: four fixed entries, then a label/answer pair for each of
   * the first three styles. For example, i = 2 fills slots 8 and 9. An unanswered style gets an
   * empty answer string.
   */
  public final void sendAnswersSignal() {
    Serializable[] data = new Serializable[10];

    data[0] = "Type";
    data[1] = "Questionnaire";
    data[2] = "Action";
    data[3] = "Respond";

    // One label/answer pair per style after the four leading entries
    WineStyle[] styles = WineStyle.values();
    for (int i = 0; i < 3; i++) {
      WineStyle style = styles[i];

      StylePreference preference = styleAnswers.get(style);

      data[4 + 2 * i] = style.label;
      data[4 + 2 * i + 1] = (preference != null) ? preference.label : "";
    }

    CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_ACTION, data);
  }

  @Override
  public void onSearchClicked() {
    CoreApplication.instance.trackEvent(AnalyticsEvents.Event.MARKET_ONBOARDING_ACTION,
        new Serializable[]{"Type", "Success page", "Action", "Search"});

    Intent intent = new Intent(this, TasteProfileSearchActivity.class);
    startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_taste_profile_questionnaire);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setElevation(0f);
    }

    Intent intent = getIntent();
    if (intent != null) {
      // Read before any page is shown, so the completion page receives the caller's choice.
      this.tasteProfile = intent.getBooleanExtra("taste profile", true);
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    Menu menu = toolbar.getMenu();
    doneMenuItem = menu.findItem(R.id.action_done);
    doneMenuItem.setOnMenuItemClickListener(new DoneMenuClickListener(this));
    // Hidden until showPage reaches page 4, or until a restore finds currentPage at 4 or above.
    doneMenuItem.setVisible(false);
    ViewUtils.setActionBarTypeface(this, toolbar);

    skipButton = findViewById(R.id.skip);
    skipButton.setOnClickListener(new SkipClickListener(this));

    fragmentManager = getSupportFragmentManager();
    // On a fresh start the first page is built here. On recreation only the counters and answers
    // are restored, and no new fragment is added.
    if (savedInstanceState == null) {
      showPage(0);
    } else {
      // The fragment manager restores the current page's fragment itself.
      currentPage = savedInstanceState.getInt("current page", 0);
      restoreStyleAnswers(savedInstanceState.getSerializable("style answers"));
      doneMenuItem.setVisible(currentPage >= 4);
      if (currentPage >= 4) {
        AnimationUtils.hideView(skipButton);
      }
    }

    SignalTypeManager signalTypeManager = SignalTypeManager.getInstance();
    // Requests the signal types on every creation, including recreations, with the result handled
    // by a RegionSignalCallback.
    ApiClient.getInstance().getService().getSignalTypes()
        .enqueue(new RegionSignalCallback(signalTypeManager));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("current page", currentPage);
    // Stores a HashMap copy so the saved value is Serializable whatever map type styleAnswers
    // holds.
    outState.putSerializable("style answers", new HashMap<>(styleAnswers));
  }

  @SuppressWarnings("unchecked")
  private void restoreStyleAnswers(Serializable saved) {
    if (saved instanceof Map) {
      styleAnswers.putAll((Map<WineStyle, StylePreference>) saved);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      supportFinishAfterTransition();
    }

    return super.onOptionsItemSelected(item);
  }

}
