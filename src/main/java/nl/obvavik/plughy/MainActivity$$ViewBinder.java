/*
 * Connects MainActivity to its layout. bind looks up the text view and the settings button in the
 * source, stores the text view on the activity, and routes clicks on the button to
 * onSettingsClicked. It returns an InnerUnbinder that keeps the button, so unbind can later drop
 * both the field and the click listener; that unbinder can be used once.
 */
package nl.obvavik.plughy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * MainActivity: Bind annotated views and methods
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {

    public MainActivity$$ViewBinder() {
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails when the id is missing, and the quoted description names the
        // member in that error.
        View view = finder.findRequiredView(source, R.id.main_textview, "field 'tvText'");
        target.tvText = finder.castView(view, R.id.main_textview, "field 'tvText'");
        view = finder.findRequiredView(source, R.id.main_button_settings, "method 'onSettingsClicked'");
        unbinder.settingsButton = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap opens the settings
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onSettingsClicked();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
        private T target;
        View settingsButton;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // A null target marks an unbinder that was already used, so a second unbind throws
            // instead of touching a cleared activity.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.tvText = null;
            this.settingsButton.setOnClickListener(null);
        }
    }
}
