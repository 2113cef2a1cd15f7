/*
 * Inflates views through the AppCompat delegate and falls back to reflective construction. It then
 * records every TextView it produces so that its text and hint can be passed through
 * LanguageUtils, at creation and again whenever changeText is called. onCreateView builds the view
 * and hands TextViews to collectTextView. That method caches a HookTextView holding the view and
 * its XML attributes, and removePopView drops cache entries for views under a controller's root.
 * setDelegate must run before any inflation, because onCreateView calls the delegate without a
 * null check.
 */
package com.evtanix.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.evtanix.android.ui.framework.UIController;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.LanguageUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 替换layoutInflater的factory的factoryBase实现
 *
 */
public class ViewFactory implements LayoutInflater.Factory2 {

    static final Class<?>[] mConstructorSignature = new Class[]{Context.class, AttributeSet.class};

    /**
     * Shared by all instances and keyed by the tag name as written in the layout, so "TextView"
     * and "android.widget.TextView" get separate entries. Only successful lookups are stored.
     */
    private static final HashMap<String, Constructor<? extends View>> sConstructorMap = new HashMap<String, Constructor<? extends View>>();
    /**
     * Tried in this order for tags without a dot, so "ImageView" resolves to
     * "android.widget.ImageView" before the view or webkit packages are tried.
     */
    static final String[] prefixs = new String[]{"android.widget.", "android.view.", "android.webkit."};
    /**
     * Per-factory cache of created TextViews. Entries stay until removePopView finds their view
     * under a removed controller's root.
     */
    private List<HookTextView> listCacheHookTextView = new ArrayList<>();

    /**
     * Stores the delegate used by onCreateView. It then scans the delegate's own declared fields
     * for the first name containing "mBaseContextAttached" and prints its boolean value. Any
     * reflection failure is ignored and the delegate stays set.
     */
    public void setDelegate(AppCompatDelegate delegate) {
        mDelegate = delegate;
        try {
            Field[] fields = mDelegate.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().contains("mBaseContextAttached")) {
                    field.setAccessible(true);
                    boolean tempBool = field.getBoolean(mDelegate);
                    System.out.println("mBaseContextAttached = " + tempBool);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    private AppCompatDelegate mDelegate;

    /**
     * Reused for every reflective construction. onCreateView fills slot 0 with the context and
     * createViewByPrefix fills slot 1 with the attributes just before newInstance.
     */
    final Object[] mConstructorArgs = new Object[2];

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        // Returning null leaves creation to the LayoutInflater's default path for the parentless
        // form.
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = mDelegate.createView(parent, name, context, attrs);
        if (view == null) {
            mConstructorArgs[0] = context;
            try {
                // A tag without a dot, such as "Button", is treated as a framework short name and
                // gets the prefixes. A dotted tag is loaded by its full name.
                if (-1 == name.indexOf('.')) {
                    view = createViewByPrefix(context, name, prefixs, attrs);
                } else {
                    view = createViewByPrefix(context, name, null, attrs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Views from the delegate and from the reflective fallback alike are collected. A null
        // result fails the instanceof check.
        if (view != null && view instanceof TextView) {
            collectTextView(context, attrs, view);
        }
        return view;
    }

    /**
     * Copies every attribute name and value into a map, so the original text and hint values are
     * kept after inflation. The view's language is applied right away.
     */
    private void collectTextView(Context context, AttributeSet attrs, View view) {
        int n = attrs.getAttributeCount();
        HashMap<String, String> attrsMap = new HashMap<>();
        for (int i = 0; i < n; i++) {
            attrsMap.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
        }
        HookTextView hookTextView = new HookTextView();
        hookTextView.view = view;
        hookTextView.attrsMap = attrsMap;
        listCacheHookTextView.add(hookTextView);
        hookTextView.changeText();
    }

    /**
     * Removes only the first cached entry whose view shares this view's id and returns true. It
     * returns false when there is no match; returning at once keeps the loop from continuing over
     * the changed list.
     */
    private boolean removeSameLayoutInflaterView(View view, List<HookTextView> listCacheHookTextView) {
        for (HookTextView hookTextView : listCacheHookTextView) {
            if (hookTextView.view.getId() == view.getId()) {
                listCacheHookTextView.remove(hookTextView);
                return true;
            }
        }
        return false;
    }

    /**
     * Re-applies the language conversion to every cached view, for example after the language
     * setting changes.
     */
    public void changeText() {
        for (HookTextView hookTextView : listCacheHookTextView) {
            hookTextView.changeText();
        }
    }

    /**
     * Matches by instance identity, so cached TextViews outside the controller's hierarchy are
     * kept. The root view itself is never checked, only its descendants.
     */
    public void removePopView(UIController uIController) {
        List<View> allChildView = getAllChildView(uIController.getRootView());
        for (View view : allChildView) {
            for (HookTextView hookTextView : listCacheHookTextView) {
                if (hookTextView.view == view) {
                    // Break right after removing to avoid iterating a modified list. Only the
                    // cached entry holding this same child view is dropped.
                    listCacheHookTextView.remove(hookTextView);
                    break;
                }
            }
        }
    }

    /**
     * Collects descendants depth-first in pre-order, each child followed by its subtree, and
     * leaves out the view passed in. A non-ViewGroup gives an empty list.
     */
    private List<View> getAllChildView(View view) {
        List<View> childView = new ArrayList<>();
        if(view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                childView.add(viewChild);
                childView.addAll(getAllChildView(viewChild));
            }
        }
        return childView;
    }

    private final View createViewByPrefix(Context context, String name, String[] prefixs, AttributeSet attrs) {
        Constructor<? extends View> constructor = sConstructorMap.get(name);
        if (constructor == null) {
            try {
                Class<? extends View> clazz = null;
                if (prefixs != null && prefixs.length > 0) {
                    for (String prefix : prefixs) {
                        // A missing class only moves on to the next prefix. A class that is not a
                        // View throws from asSubclass and is handled by the outer catch, returning
                        // null.
                        String clazzName = prefix != null ? (prefix + name) : (name);
                        try {
                            clazz = context.getClassLoader().loadClass(clazzName).asSubclass(View.class);
                        } catch (ClassNotFoundException e) {
                        }

                        if (clazz != null)
                            break;
                    }
                } else {
                    clazz = context.getClassLoader().loadClass(name).asSubclass(View.class);
                }

                // Happens when no prefix matched. Nothing is cached, so the lookup is retried on
                // the next inflation of this tag.
                if (clazz == null) {
                    return null;
                }
                constructor = clazz.getConstructor(mConstructorSignature);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            constructor.setAccessible(true);
            sConstructorMap.put(name, constructor);
        }

        Object[] args = mConstructorArgs;
        args[1] = attrs;
        try {
            return constructor.newInstance(args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Pairs a created view with its layout attributes so the language can be re-applied later.
     */
    static class HookTextView {
        View view;
        HashMap<String, String> attrsMap;

        public void changeText() {
            if (view instanceof TextView) {
                String resText = attrsMap.get("text");
                // A compiled resource reference such as "@123" matches the pattern, and 123 is
                // resolved through the application context's getString.
                if (!TextUtils.isEmpty(resText) && Pattern.matches("@[0-9]*", resText)) {
                    resText = HexinApplication.getContext().getString(Integer.parseInt(resText.substring(1)));
                }
                String text = ((TextView) view).getText().toString();
                // Text already on the view wins over the attribute. If the attribute gives "@123"
                // resolving to "OK" but the view shows "Yes", "Yes" is converted and set. When the
                // attribute value is empty, nothing is set, even if the view has text.
                if (!TextUtils.isEmpty(text)) {
                    if (!TextUtils.isEmpty(resText) && !resText.equals(text)) {
                        resText = text;
                    }
                }
                if (!TextUtils.isEmpty(resText)) {
                    resText = LanguageUtils.conversationSimplifiedOrTraditional(resText,
                            LanguageUtils.getInstance().getLanguageString());
                    ((TextView) view).setText(resText);
                }
                //修改hint文本的语言
                String hintResText = attrsMap.get("hint");
                if (!TextUtils.isEmpty(hintResText) && Pattern.matches("@[0-9]*", hintResText)) {
                    hintResText = HexinApplication.getContext().getString(Integer.parseInt(hintResText.substring(1)));
                }
                // A view with no hint ends the method here, after the text has already been
                // updated.
                if (((TextView) view).getHint() == null) {
                    return;
                }
                String hintText = ((TextView) view).getHint().toString();
                if (!TextUtils.isEmpty(hintText)) {
                    if (!TextUtils.isEmpty(hintResText) && !hintResText.equals(hintText)) {
                        hintResText = hintText;
                    }
                }
                if (!TextUtils.isEmpty(hintResText)) {
                    hintResText = LanguageUtils.conversationSimplifiedOrTraditional(hintResText,
                            LanguageUtils.getInstance().getLanguageString());
                    ((TextView) view).setHint(hintResText);
                }
            }
        }
    }

}
