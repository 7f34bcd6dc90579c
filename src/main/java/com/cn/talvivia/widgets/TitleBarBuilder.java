/*
 * A title bar that inflates layout_base_title into itself and is then set up through chained
 * setters, each of which returns this. The right side has two slots that exclude each other: an
 * image slot and a text slot. setRightText hides the image slot, and setRightIcon hides the text
 * slot. Two more icons sit to the left of these slots. The listener setters act only on containers
 * that are visible, so a show call must come before them.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.talvivia.R;
import com.cn.talvivia.base.TTApplication;
import com.cn.talvivia.utils.MTextUtils;

public class TitleBarBuilder extends FrameLayout {

    /**
     * The CardView fields are the clickable containers that receive visibility changes and
     * listeners. The ImageView fields only hold the drawables.
     */
    private CardView mImgLeft,mLayout_Tv_Right, mLayout_ImgRight_Left, mLayout_ImgRight_Center, mLayout_ImgRight;
    private ImageView mImgRight, mImgRight_Left, mImgRight_Center;
    private TextView mTvTitle, mTvRight;


    public TitleBarBuilder(@NonNull Context context) {
        super(context);
        initView();
    }

    public TitleBarBuilder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBarBuilder(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Because the layout is inflated with this as the root, view is this bar itself, and every
        // lookup below searches its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_base_title, this);
        mImgLeft = view.findViewById(R.id.img_back);
        mImgRight = view.findViewById(R.id.img_right);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvRight = view.findViewById(R.id.tv_right);
        mImgRight_Center = view.findViewById(R.id.img_right_center);
        mImgRight_Left = view.findViewById(R.id.img_right_left);
        mLayout_ImgRight_Left = view.findViewById(R.id.layout_img_right_left);
        mLayout_ImgRight_Center = view.findViewById(R.id.layout_img_right_center);
        mLayout_Tv_Right = view.findViewById(R.id.layout_tv_right);
        mLayout_ImgRight = view.findViewById(R.id.layout_img_right);
    }

    public TitleBarBuilder setTitle(@DrawableRes int left, String title){
        // The drawable goes to the start side of the title at its intrinsic size and is loaded
        // from the application context. The other compound positions are cleared.
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(TTApplication.getApplication(), left),null,null,null);
        mTvTitle.setText(MTextUtils.getInstance().getNotNullData(title));
        return this;
    }
    //设置标题右边的两个icon
    public TitleBarBuilder set2RightIcon(@DrawableRes int left, OnClickListener leftListener,@DrawableRes int center, OnClickListener centerListener){
        // Both extra icons become visible, and each container gets its own listener. Passing a
        // null listener removes whatever listener that container had before.
        mImgRight_Left.setImageDrawable(ContextCompat.getDrawable(getContext(), left));
        mLayout_ImgRight_Left.setVisibility(VISIBLE);
        mLayout_ImgRight_Left.setOnClickListener(leftListener);
        mImgRight_Center.setImageDrawable(ContextCompat.getDrawable(getContext(), center));
        mLayout_ImgRight_Center.setVisibility(VISIBLE);
        mLayout_ImgRight_Center.setOnClickListener(centerListener);
        return this;
    }
    /**
     * Only the icon and its visibility change. Any listener set earlier stays attached.
     */
    public TitleBarBuilder setIcon_RightLeft(@DrawableRes int left){
        mImgRight_Left.setImageDrawable(ContextCompat.getDrawable(getContext(), left));
        mLayout_ImgRight_Left.setVisibility(VISIBLE);
        return this;
    }
    /**
     * Unlike set2RightIcon, a null listener here leaves the existing listener in place.
     */
    public TitleBarBuilder setIcon_RightLeft(@DrawableRes int left,OnClickListener listener){
        mImgRight_Left.setImageDrawable(ContextCompat.getDrawable(getContext(), left));
        mLayout_ImgRight_Left.setVisibility(VISIBLE);
        if(null!=listener){
            mLayout_ImgRight_Left.setOnClickListener(listener);
        }
        return this;
    }
    /**
     * Only the text is replaced. A drawable set earlier by setTitle(left, title) stays beside the
     * title.
     */
    public TitleBarBuilder setTitle(@StringRes int res) {
        mTvTitle.setText(getContext().getString(res));
        return this;
    }

    public TitleBarBuilder setTitle(String title){
        mTvTitle.setText(MTextUtils.getInstance().getNotNullData(title));
        return this;
    }

    //获取标题中的字符串
    public String getTitleStr(){
        // Returns the text currently shown, whichever setTitle overload set it.
        return mTvTitle.getText().toString();
    }


    /**
     * The image slot is hidden and the text slot is shown with the given listener, so at most one
     * right slot is visible after this call.
     */
    public TitleBarBuilder setRightText(@StringRes int res, OnClickListener listener) {
        mTvRight.setText(getContext().getString(res));
        mLayout_ImgRight.setVisibility(GONE);
        mLayout_Tv_Right.setVisibility(VISIBLE);
        mLayout_Tv_Right.setOnClickListener(listener);
        return this;
    }
    /**
     * Hides only the two extra icons. Their listeners stay attached, and the method returns
     * nothing, so it cannot be chained.
     */
    public void set2RightIcon_GONE(){
        mLayout_ImgRight_Center.setVisibility(GONE);
        mLayout_ImgRight_Left.setVisibility(GONE);
    }

    public TitleBarBuilder setRightText(String text, OnClickListener listener) {
        mTvRight.setText(text);
        mLayout_ImgRight.setVisibility(GONE);
        mLayout_Tv_Right.setVisibility(VISIBLE);
        mLayout_Tv_Right.setOnClickListener(listener);
        return this;
    }

    /**
     * This is the mirror of setRightText: the text slot is hidden and the image slot is shown with
     * the listener.
     */
    public TitleBarBuilder setRightIcon(@DrawableRes int res, OnClickListener listener) {
        mImgRight.setImageResource(res);
        mLayout_ImgRight.setVisibility(VISIBLE);
        mLayout_Tv_Right.setVisibility(GONE);
        mLayout_ImgRight.setOnClickListener(listener);
        return this;
    }
    //调用这个方法，相当于调用一次右侧图标的点击，然后换上新的监听
    public void performClick_Right(OnClickListener listener){
        // The old listener fires only when the image slot is showing. The replacement is always
        // attempted afterwards. For example, when the text slot is the one shown, nothing is
        // clicked, but both containers still receive the new listener.
        if(mLayout_ImgRight.getVisibility()==VISIBLE){
            mLayout_ImgRight.performClick();
        }
        setRightClickListener(listener);
    }
    public TitleBarBuilder setRightClickListener(OnClickListener listener) {
        // The listener goes on both containers, including the hidden one, so it is still in place
        // after switching slots with a show call. When neither slot is visible, the listener is
        // dropped.
        if (mLayout_ImgRight.getVisibility() == VISIBLE || mLayout_Tv_Right.getVisibility() == VISIBLE) {
            mLayout_ImgRight.setOnClickListener(listener);
            mLayout_Tv_Right.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBarBuilder setLeftClickListener(OnClickListener listener) {
        // Nothing in this class changes the back button's visibility, so whether this listener
        // attaches depends on the inflated layout alone.
        if (mImgLeft.getVisibility() == VISIBLE) {
            mImgLeft.setOnClickListener(listener);
        }
        return this;
    }


    //不改变左侧图标
    public TitleBarBuilder setLeftIcon(@DrawableRes int res) {
        return this;
    }
}
