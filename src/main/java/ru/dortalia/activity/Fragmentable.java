/*
 * Hosts one fragment chosen through the intent. The fragment class is read by name, created
 * reflectively through its public no-argument constructor and given the optional arguments bundle.
 * It is added to the container under the tag read from its static TAG field. Any reflective
 * failure shows an error snackbar and finishes the activity. An optional title in the arguments is
 * applied last.
 */
package ru.dortalia.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import ru.dortalia.R;
import ru.dortalia.fragments.BaseFragment;

public class Fragmentable extends BaseActivity {
  public static final String TAG = "Fragmentable";
  public static final String ARGUMENT_FRAGMENT_CLASS = "fragment";
  public static final String ARGUMENT_FRAGMENT_ARGUMENTS = "arguments";
  public static final String ARGUMENT_FRAGMENT_TITLE = "fragmentable.title";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String fragmentClassName = getIntent().getStringExtra(ARGUMENT_FRAGMENT_CLASS);
    // Without a class name there is nothing to host, so the activity closes at once.
    if (fragmentClassName == null) {
      finish();
      return;
    }

    Class<?> fragmentClass;
    try {
      fragmentClass = Class.forName(fragmentClassName);
    } catch(ClassNotFoundException e) {
      showErrorToUser(getString(R.string.error) + ": " + e.getMessage());
      finish();
      return;
    }
    Constructor<?> fragmentConstructor;
    try {
      fragmentConstructor = fragmentClass.getConstructor();
    } catch(NoSuchMethodException e) {
      showErrorToUser(getString(R.string.error) + ": " + e.getMessage());
      finish();
      return;
    }
    BaseFragment fragment;
    try {
      // The class must extend BaseFragment for this cast.
      fragment = (BaseFragment) fragmentConstructor.newInstance();
    } catch(IllegalAccessException | InstantiationException | InvocationTargetException e) {
      showErrorToUser(getString(R.string.error) + ": " + e.getMessage());
      finish();
      return;
    }
    Bundle fragmentArgs = getIntent().getBundleExtra(ARGUMENT_FRAGMENT_ARGUMENTS);
    if (fragmentArgs != null) {
      fragment.setArguments(fragmentArgs);
    }

    // The fragment tag is read from the fragment class's static TAG field
    String tag;
    try {
      // getDeclaredField sees only fields declared on that exact class, not inherited ones, so
      // each hosted fragment needs its own TAG. It must be static for get(null) and accessible
      // from this package, or an exception closes the screen.
      Field f = fragmentClass.getDeclaredField("TAG");
      tag = (String) f.get(null);
    } catch(NoSuchFieldException | IllegalAccessException e) {
      showErrorToUser(getString(R.string.error) + ": " + e.getMessage());
      finish();
      return;
    }

    // On recreation the fragment manager has restored the fragment with its state, so it is kept.
    if (savedInstanceState == null) {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.container, fragment, tag);
      ft.setTransition(FragmentTransaction.TRANSIT_NONE);
      ft.commit();
    }

    // Goes through BaseActivity.setTitle, so the toolbar title appears after its 100 ms delay.
    if (fragmentArgs != null && fragmentArgs.getString(ARGUMENT_FRAGMENT_TITLE) != null) {
      setTitle(fragmentArgs.getString(ARGUMENT_FRAGMENT_TITLE));
    }
  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_fragmentable;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
