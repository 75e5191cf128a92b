/*
 * Waiting screen that spins five images, fetches sample films for the chosen film type and counts
 * a progress text up to 100 before moving on. afterBaseView starts the animations and initData,
 * which hides the error row, starts getSamples in the background and starts setProgress at 0. The
 * fetch result is handled on the UI thread, which either attaches an order-parameter map to each
 * film or sets fail. setProgress counts quickly and switches to the slower setProgressOne if it
 * reaches 90 without data. At 100 it either opens RecommendFilmFragment through
 * NewRecommendFilmActivity or shows the error row.
 */
package com.calnoza.photography.fragments;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoza.photography.R;
import com.calnoza.photography.activities.NewRecommendFilmActivity;
import com.calnoza.photography.model.BaseModelJson;
import com.calnoza.photography.model.RecommendFilm;
import com.calnoza.photography.prefs.MyPrefs_;
import com.calnoza.photography.rest.MyErrorHandler;
import com.calnoza.photography.rest.MyRestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 描述：Sample
 */
@EFragment(R.layout.fragment_recommending)
public class RecommendingFragment extends BaseFragment {

    @FragmentArg
    int visual;
    @FragmentArg
    int filmType;
    @FragmentArg
    int projectStyle;

    @Pref
    MyPrefs_ pre;

    /**
     * List order follows the ids, so img_five is index 0 and img_one is index 4.
     */
    @ViewsById({R.id.img_five, R.id.img_four, R.id.img_three, R.id.img_two, R.id.img_one})
    List<ImageView> imageViews;
    @ViewById
    TextView txt_progress;
    @StringRes
    String text_progress;

    @RestService
    MyRestClient myRestClient;

    @Bean
    MyErrorHandler myErrorHandler;
    @ViewById
    LinearLayout ll_error;


    ArrayList<RecommendFilm> recommendFilms;
    boolean fail;

    @Override
    protected void afterBaseView() {
        myRestClient.setRestErrorHandler(myErrorHandler);
        for (int i = 0; i < imageViews.size(); i++) {
            // Even indexes turn clockwise and odd ones counter-clockwise, each about its own
            // centre.
            Animation animation = new RotateAnimation(0,
                    i % 2 == 0 ? 360 : -360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            // Durations grow by 200 ms per image, from 4000 ms for index 0 up to 4800 ms for index
            // 4, so the images drift out of step.
            animation.setDuration(i * 200 + 4000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            imageViews.get(i).startAnimation(animation);
        }
        initData();
    }

    private void initData() {
        // The retry tap also reaches this method, so the error row is hidden and both the request
        // and the count start over.
        ll_error.setVisibility(View.GONE);
        getSamples();
        setProgress(0);
    }

    @Click
    void txt_error_des() {
        initData();
    }

    @Background
    void getSamples() {
        // fail is cleared before the blocking request so that a retry does not inherit the
        // previous failure.
        fail = false;
        afterGetSamples(myRestClient.getSample(filmType));
    }

    @UiThread
    void afterGetSamples(BaseModelJson<List<RecommendFilm>> result) {
        // A null result and a status other than 1 both set fail and call setProgress(99), which
        // sees fail at once and shows the error row.
        if (result == null) {
            fail = true;
            setProgress(99);
        } else {
            if (result.getStatus() == 1) {
                recommendFilms = (ArrayList<RecommendFilm>) result.getData();
                for (RecommendFilm recommendFilm : recommendFilms) {
                    // Each film gets its own map of order parameters: fixed orderStatus and
                    // fromPlatform values, the three fragment arguments, the user id, the sample
                    // id and device details.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("orderStatus", 2);
                    map.put("fromPlatform", 4);
                    map.put("filmCategory", filmType);
                    map.put("projectStyle", projectStyle);
                    map.put("visual", visual);
                    map.put("userId", pre.userId().get());
                    map.put("sampleId", recommendFilm.getSampleId());

                    map.put("phoneSystemVersion", Build.VERSION.RELEASE);
                    map.put("phoneModel", Build.MODEL);
                    map.put("phoneOS", "Android");
                    // phoneAppVersion is added only while the fragment is attached; a missing
                    // package just leaves that key out.
                    if (getActivity() != null) {
                        try {
                            map.put("phoneAppVersion", getActivity().getPackageManager().
                                    getPackageInfo(getActivity().getPackageName(), 0).versionName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    recommendFilm.setMap(map);
                }

            } else {
                fail = true;
                setProgress(99);
            }
        }
    }

    /**
     * Each step reschedules itself with a 10 ms delay, so counting from 0 to 90 takes at least
     * about 0.9 s.
     */
    @UiThread(delay = 10, propagation = UiThread.Propagation.REUSE)
    void setProgress(int i) {
        // A null txt_progress ends the chain, so no step touches the views once they are gone.
        if (txt_progress != null) {
            txt_progress.setText(String.format(text_progress, i));
            if (i >= 100) {
                if (recommendFilms != null && getActivity() != null) {
                    ((NewRecommendFilmActivity) getActivity()).startFragment(RecommendFilmFragment_
                            .builder()
                            .recommendFilms(recommendFilms)
                            .build(), "2");
                } else {
                    ll_error.setVisibility(View.VISIBLE);
                }
            } else {
                // At 90 or more, a failure stops the count and shows the error row, and missing
                // data hands the count to the slower setProgressOne. Otherwise the count keeps
                // going to 100.
                if (i >= 90) {
                    if (fail) {
                        ll_error.setVisibility(View.VISIBLE);
                        return;
                    } else if (recommendFilms == null) {
                        setProgressOne(i);
                        return;
                    }
                }
                setProgress(i + 1);
            }
        }
    }

    /**
     * Same count at 500 ms per step, handing back to setProgress once data arrives. Example: if
     * the request never returns, 90 to 100 takes about 5 s, and then the error row is shown
     * because recommendFilms is still null.
     */
    @UiThread(delay = 500, propagation = UiThread.Propagation.REUSE)
    void setProgressOne(int i) {
        if (txt_progress != null) {
            txt_progress.setText(String.format(text_progress, i));
            if (i >= 100) {
                if (recommendFilms != null && getActivity() != null) {
                    ((NewRecommendFilmActivity) getActivity()).startFragment(RecommendFilmFragment_
                            .builder()
                            .recommendFilms(recommendFilms)
                            .build(), "2");
                } else {
                    ll_error.setVisibility(View.VISIBLE);
                }
            } else {
                if (i >= 90) {
                    if (fail) {
                        ll_error.setVisibility(View.VISIBLE);
                        return;
                    } else if (recommendFilms != null) {
                        setProgress(i);
                        return;
                    }
                }
                setProgressOne(i + 1);
            }
        }
    }
}
