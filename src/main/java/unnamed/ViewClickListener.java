package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click listener of the generated *_ViewBinding classes: ButterKnife's debouncing listener,
 * so one tap posted twice runs {@link #doClick} once.
 */
public abstract class ViewClickListener extends DebouncingOnClickListener {
}
