/*
 * CoordinatorLayout behaviour that moves a ViewGroup opposite to the AppBarLayout: whenever the
 * app bar moves, the child shifts vertically by the negated top of the app bar.
 */
package ch.mitaza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FooterBehavior extends CoordinatorLayout.Behavior<ViewGroup> {

    /**
     * The no-argument constructor is for attaching in code; the two-argument one lets the
     * behaviour be inflated from layout attributes.
     */
    public FooterBehavior() {
    }

    public FooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ViewGroup child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ViewGroup child, View dependency) {
        // For example, an app bar scrolled up so that its top is -120 px gives translationY 120,
        // pushing the footer down by the same 120 px; returning true reports that the child moved.
        child.setTranslationY(-dependency.getTop());
        return true;
    }
}
