/*
 * Backs a post detail screen. Each request method sends one call through SquareApi, using a
 * BaseObserver bound to this view model. On success it publishes the value, and on failure the
 * code and message, to its own LiveDataWrap, which the screen observes. mFrom comes from the
 * Factory and mType from setType; they are plain flags that the is* helpers read to decide which
 * parts of the screen apply. getWanStr and showEmptyData are display helpers that make no network
 * call.
 */
package com.im.vm;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.im.api.SquareApi;
import com.im.bean.SquareBean;
import com.im.framework.base.http.BaseObserver;
import com.im.framework.base.http.BaseViewModel;
import com.im.framework.placeholder.PlaceholderView;
import com.sskqlslt.app.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;

import livedata.LiveDataWrap;

public class SquareDetailVM extends BaseViewModel {
    public LiveDataWrap<SquareBean> squareBeans = new LiveDataWrap<>();
    public LiveDataWrap<String> clickPraise = new LiveDataWrap<>();
    public LiveDataWrap<String> canclePraise = new LiveDataWrap<>();
    public LiveDataWrap<String> publishCommentResult = new LiveDataWrap<>();
    public LiveDataWrap<String> deleteCommentResult = new LiveDataWrap<>();
    /**
     * These are the two named values for the postPraise argument of clickorCanclePraise. Only
     * POST_PRAISE selects clickPraise; every other value selects canclePraise.
     */
    public static final int POST_COMMET = 0;
    public static final int POST_PRAISE = 1;
    /**
     * Holds the option of the latest clickorCanclePraise call. The praise callbacks use the
     * option captured per call to decide which stream gets each response.
     */
    public int mPraiseOption = POST_COMMET;

    private final SquareApi mSquareApi;
    /**
     * mFrom stays 0 unless the two-argument constructor sets it. isRecommend and
     * isShowMeRecommedPassPart read it.
     */
    public int mFrom = 0;
    public int mType = 0;


    public SquareDetailVM(Application application) {
        super(application);
        mSquareApi = new SquareApi();
    }

    public SquareDetailVM(Application application, Integer from) {
        super(application);
        mSquareApi = new SquareApi();
        mFrom = from;
    }

    public void getSquareDetial(int postId) {
        mSquareApi.getSquareDetial(postId, new BaseObserver<SquareBean>(this) {
            @Override
            public void onSuccess(SquareBean data) {
                squareBeans.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                squareBeans.postError(code, msg);
            }
        });
    }

    /**
     * params is forwarded as given. Success and failure both go to clickPraise when postPraise is
     * POST_PRAISE, and to canclePraise for any other value, such as POST_COMMET.
     */
    public void clickorCanclePraise(HashMap<String, Object> params, final int postPraise) {
        mPraiseOption = postPraise;
        mSquareApi.clickorCanclePraise(params, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                if (postPraise == POST_PRAISE) {
                    clickPraise.postData(data);
                } else {
                    canclePraise.postData(data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (postPraise == POST_PRAISE) {
                    clickPraise.postError(code, msg);
                } else {
                    canclePraise.postError(code, msg);
                }
            }
        });
    }

    /**
     * Only delegates to getSquareDetial, so both methods publish to squareBeans.
     */
    public void loadData(int id) {
        getSquareDetial(id);
    }

    /**
     * Counts up to 9999 are formatted as they are, with the suffix. Larger counts are divided by
     * 10000 and rounded half-up to one decimal: 12345 becomes 1.2345, then 1.2, so the result is
     * 1.2 followed by the same suffix.
     */
    public String getWanStr(int num) {
        String str = String.format("%s次浏览", num);
        if (num > 9999) {
            float wanNum = num / 10000F;
            // BigDecimal is built from the float's exact binary value, so rounding applies to that
            // value rather than to its printed decimal digits.
            BigDecimal bigDecimal = new BigDecimal(wanNum);
            BigDecimal bigDecimal1 = bigDecimal.setScale(1, RoundingMode.HALF_UP);
            str = bigDecimal1.floatValue() + "次浏览";
        }
        return str;
    }

    /**
     * Builds the request body under the postId and discussContent keys. The server string or the
     * error goes to publishCommentResult.
     */
    public void publishComment(int postId, String content) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("postId", postId);
        map.put("discussContent", content);
        mSquareApi.publishComment(map, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                publishCommentResult.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                publishCommentResult.postError(code, msg);
            }
        });
    }

    /**
     * The whole id list goes under discussIdList in one request, so a single result covers every
     * id in it.
     */
    public void deleteComment(List<Integer> list) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("discussIdList", list);
        mSquareApi.deleteComment(map, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                deleteCommentResult.postData(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                deleteCommentResult.postError(code, msg);
            }
        });
    }

    public boolean isRecommend() {
        return (mFrom == 0);
    }

    public boolean isShowMeRecommedPassPart() {
        // True when mFrom is 0, 1 or 3; any other value, such as 2, returns false.
        return (mFrom == 1) || (mFrom == 0) || (mFrom == 3);
    }

    /**
     * mType starts at 0, so this is true until setType is given a different value.
     */
    public boolean isComment() {
        return mType == 0;
    }

    public void setType(int choose) {
        mType = choose;
    }

    /**
     * Lets ViewModelProvider build SquareDetailVM with a chosen mFrom by passing it to the
     * two-argument constructor.
     */
    public static class Factory implements ViewModelProvider.Factory {

        public Application application;

        public int mFrom;

        public Factory(Application application, int from) {
            this.application = application;
            this.mFrom = from;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                // Looks up the (Application, Integer) constructor, so a class without that exact
                // signature fails here. mFrom is boxed to Integer to match, and any reflection
                // error is rethrown as a RuntimeException naming the class.
                return modelClass.getConstructor(Application.class, Integer.class).newInstance(application, mFrom);
            } catch (Exception e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    /**
     * Shows the empty state with msg, then replaces its image with the square-specific empty
     * picture.
     */
    public void showEmptyData(PlaceholderView placeholderView, String msg) {
        placeholderView.showEmpty(msg);
        placeholderView.setEmptyImage(R.mipmap.ic_square_empty);
    }
}
