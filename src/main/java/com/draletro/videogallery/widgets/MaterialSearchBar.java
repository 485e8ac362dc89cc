/*
 * Builds a search bar entirely in code: a row holding icons, a placeholder and an input, then a
 * divider and a vertical list of recent searches. One flag, searchEnabled, switches between the
 * collapsed look (placeholder and search icon) and the open look (back arrow, input and clear
 * icon) through showState, and it also decides whether the recent searches show. Clicks, text
 * changes and IME actions all arrive at this one object, which passes state changes, text changes
 * and the back button on to the SearchBarListener when one is set.
 */
package com.draletro.videogallery.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A search bar: a placeholder with a search icon that opens an input with a back arrow, a clear
 * icon, the last searches below it, and an overflow menu.
 */
public class MaterialSearchBar extends LinearLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * The code passed to onButtonClicked when the back arrow is tapped, and the only code this
     * class sends.
     */
    private static final int BUTTON_BACK = 3;

    public interface SearchBarListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchTextChanged(CharSequence text);

        void onButtonClicked(int buttonCode);
    }

    public SearchBarListener listener;
    public boolean searchEnabled;
    /**
     * Newest first, because onEditorAction moves a submitted query to index 0; the rows are
     * rebuilt from this list on each showSuggestions.
     */
    public List<String> lastSuggestions = new ArrayList<>();
    /**
     * Null until inflateMenu; the menu icon stays GONE until then, so it cannot be tapped while
     * this is null.
     */
    public PopupMenu popupMenu;

    public ImageView arrowIcon, searchIcon, clearIcon, menuIcon;
    public TextView placeHolder;
    public EditText searchEdit;
    public View divider;
    public LinearLayout suggestionsView;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Every size goes through dp so padding and icons scale with screen density; 8 dp is 16 px
        // at density 2.
        int pad = dp(8);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        arrowIcon = icon(bar, android.R.drawable.ic_menu_revert);
        placeHolder = new TextView(context);
        placeHolder.setText("Search");
        placeHolder.setPadding(pad, pad, pad, pad);
        placeHolder.setOnClickListener(this);
        // The placeholder and the input both have weight 1 and zero width, so whichever is visible
        // fills the space between the icons.
        bar.addView(placeHolder, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        searchEdit = new EditText(context);
        searchEdit.setHint("Search");
        searchEdit.setBackground(null);
        searchEdit.setSingleLine(true);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Puts a search key on the keyboard, which onEditorAction handles.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        bar.addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearIcon = icon(bar, android.R.drawable.ic_menu_close_clear_cancel);
        searchIcon = icon(bar, android.R.drawable.ic_menu_search);
        menuIcon = icon(bar, android.R.drawable.ic_menu_more);

        divider = new View(context);
        // Keeps the divider at least one pixel tall where dp(1) rounds to 0, that is, at a density
        // below 0.5.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1))));
        suggestionsView = new LinearLayout(context);
        suggestionsView.setOrientation(VERTICAL);
        addView(suggestionsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Icons take the theme's text colour until a tint is set.
        int fg = placeHolder.getCurrentTextColor();
        setArrowIconTint(fg);
        setClearIconTint(fg);
        setSearchIconTint(fg);
        setMenuIconTint(fg);
        setDividerColor(placeHolder.getCurrentHintTextColor());
        menuIcon.setVisibility(GONE); // until a menu is inflated
        // Applies the collapsed state before first layout, since searchEnabled starts false.
        showState();
    }

    private ImageView icon(LinearLayout bar, int res) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(res);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        view.setOnClickListener(this);
        // Each icon is a fixed 40 dp square with 8 dp padding on every side, leaving 24 dp for the
        // image.
        bar.addView(view, new LayoutParams(dp(40), dp(40)));
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 40 dp at density 2.625 is 105 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setOnSearchActionListener(SearchBarListener listener) {
        this.listener = listener;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    private void enableSearch() {
        // The flag is set before showState so the open views appear, and the input then takes
        // focus so the keyboard has a target.
        searchEnabled = true;
        showState();
        searchEdit.requestFocus();
        keyboard(true);
        if (listener != null)
            listener.onSearchStateChanged(true);
    }

    /** Hides and clears the input; the clearing is not reported as a text change. */
    public void disableSearch() {
        searchEnabled = false;
        // The text is cleared after searchEnabled is already false, so onTextChanged does not pass
        // the empty text to the listener.
        searchEdit.setText("");
        keyboard(false);
        showState();
        if (listener != null)
            listener.onSearchStateChanged(false);
    }

    private void showState() {
        int on = searchEnabled ? VISIBLE : GONE;
        int off = searchEnabled ? GONE : VISIBLE;
        arrowIcon.setVisibility(on);
        searchEdit.setVisibility(on);
        clearIcon.setVisibility(on);
        placeHolder.setVisibility(off);
        searchIcon.setVisibility(off);
        // Also refreshes the recent searches, whose visibility depends on searchEnabled.
        showSuggestions();
    }

    private void keyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show)
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        else
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    //region suggestions

    public void setLastSuggestions(List<String> suggestions) {
        // Copies the list, so onEditorAction's changes never touch the caller's list and an
        // immutable list passed in can still be changed here.
        lastSuggestions = new ArrayList<>(suggestions);
        showSuggestions();
    }

    public List<String> getLastSuggestions() {
        // Returns the live list, not a copy; changes made to it show only after the next
        // showSuggestions.
        return lastSuggestions;
    }

    /** The last searches show while the search is open and its input is empty. */
    private void showSuggestions() {
        // Rebuilds every row from scratch on each call, one TextView per suggestion.
        suggestionsView.removeAllViews();
        for (String suggestion : lastSuggestions) {
            TextView item = new TextView(getContext());
            item.setText(suggestion);
            // Rows take the input's current colour; setTextColor recolours existing rows later.
            item.setTextColor(searchEdit.getCurrentTextColor());
            item.setPadding(dp(48), dp(10), dp(8), dp(10));
            // Rows share this listener, and onClick treats any view that is not an icon or the
            // placeholder as a suggestion.
            item.setOnClickListener(this);
            suggestionsView.addView(item);
        }
        suggestionsVisibility();
    }

    private void suggestionsVisibility() {
        // The list shows only while search is open, the input is empty and the list has entries,
        // and the divider shows with it.
        int show = searchEnabled && searchEdit.length() == 0 && !lastSuggestions.isEmpty() ? VISIBLE : GONE;
        suggestionsView.setVisibility(show);
        divider.setVisibility(show);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Accepts the IME search action or a hardware Enter key; any other action returns false so
        // that default handling runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER))
            return false;
        String text = getText().trim();
        if (text.length() > 0) {
            // Removing before inserting keeps one entry per query; submitting b on [a, b, c] gives
            // [b, a, c].
            lastSuggestions.remove(text);
            lastSuggestions.add(0, text);
            showSuggestions();
        }
        // Submitting only records the query and hides the keyboard, and the bar stays open.
        keyboard(false);
        return true;
    }

    //endregion

    //region menu

    public void inflateMenu(int menuRes) {
        // Anchored to the menu icon so the popup opens beside it; calling this again replaces the
        // previous menu.
        popupMenu = new PopupMenu(getContext(), menuIcon);
        popupMenu.inflate(menuRes);
        menuIcon.setVisibility(VISIBLE);
    }

    public PopupMenu getMenu() {
        return popupMenu;
    }

    //endregion

    @Override
    public void onClick(View view) {
        // The placeholder and the search icon are the two tappable views while the bar is
        // collapsed.
        if (view == searchIcon || view == placeHolder) {
            enableSearch();
        } else if (view == arrowIcon) {
            // The arrow does not close the search by itself; the listener decides, for example by
            // calling disableSearch.
            if (listener != null)
                listener.onButtonClicked(BUTTON_BACK);
        } else if (view == clearIcon) {
            // Clearing sends empty text through onTextChanged, and afterTextChanged brings the
            // recent searches back.
            searchEdit.setText("");
        } else if (view == menuIcon) {
            popupMenu.show();
        } else { // a suggestion
            // The cast relies on each other clickable child being a suggestion TextView; the
            // cursor is then moved to the end.
            searchEdit.setText(((TextView) view).getText());
            searchEdit.setSelection(searchEdit.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while the bar is collapsed, such as the clear in disableSearch, are
        // not reported.
        if (searchEnabled && listener != null)
            listener.onSearchTextChanged(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked after every edit, so the list hides on the first typed character and returns
        // once the input is empty.
        suggestionsVisibility();
    }

    //region colours

    public void setArrowIconTint(int color) {
        arrowIcon.setColorFilter(color);
    }

    public void setClearIconTint(int color) {
        clearIcon.setColorFilter(color);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setMenuIconTint(int color) {
        menuIcon.setColorFilter(color);
    }

    public void setSearchIconTint(int color) {
        searchIcon.setColorFilter(color);
    }

    public void setTextColor(int color) {
        searchEdit.setTextColor(color);
        // Recolours only rows that exist now; rows built later take the input's colour, which this
        // also sets.
        for (int i = 0; i < suggestionsView.getChildCount(); i++)
            ((TextView) suggestionsView.getChildAt(i)).setTextColor(color);
    }

    public void setTextHighlightColor(int color) {
        searchEdit.setHighlightColor(color);
    }

    public void setTextHintColor(int color) {
        searchEdit.setHintTextColor(color);
    }

    public void setPlaceHolderColor(int color) {
        placeHolder.setTextColor(color);
    }

    //endregion
}
