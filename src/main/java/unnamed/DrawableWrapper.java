package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DrawableWrapper<T extends Drawable> implements ResettableSource {
    protected final T drawable;

    @Override
    @SuppressWarnings("unchecked")
    public Object get() {
        return createDrawable();
    }

    /**
     * Rejects null up front so get and createDrawable can rely on a drawable being present.
     */
    public DrawableWrapper(T drawable) {
        if (drawable == null) {
            throw new NullPointerException("Drawable must not be null!");
        }
        this.drawable = drawable;
    }

    /**
     * Returns a new instance of the underlying {@link Drawable}.
     *
     * @return A new instance of the {@link Drawable} instance backing this {@link DrawableWrapper}.
     */
    @SuppressWarnings("unchecked")
    public final T createDrawable() {
        // Each call creates a new instance from the wrapped drawable's constant state rather than
        // returning the wrapped one.
        return (T) drawable.getConstantState().newDrawable();
    }
}
