/*
 * An EditText that draws an action icon chosen by the edit_type attribute and acts on taps over
 * the right one. Type 0 adds a left search icon and a right clear icon, type 1 only a clear icon,
 * and type 2 a show/hide password eye. The icons are redrawn after each text change, and the right
 * icon appears only while there is text. onTouchEvent treats a release over the right icon as a
 * tap on it. Only the constructor taking context and attributes, the one used when inflating from
 * layout, reads the attribute and calls init.
 */
package com.cn.talvivia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cn.talvivia.R;

//删除按钮直接DrawableRight 搜索按钮类型时DrawableLeft
public class IconEditText extends AppCompatEditText {

    private Context mContext;
    private int mType = 0; //0 搜索样式 1 清除按钮 2 密码

    /**
     * Index of the right drawable in getCompoundDrawables, which orders them left, top, right,
     * bottom.
     */
    final int DRAWABLE_RIGHT = 2;
    private Drawable imgClear;
    private Drawable imgEye;

    /**
     * Starts true to match the password input type that init sets for type 2.
     */
    private boolean isHidePwd = true;


    public IconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.IconEditText);
        // An unset value means the search style.
        mType = typedArray.getInt(R.styleable.IconEditText_edit_type, 0);
        typedArray.recycle();
        init();
    }

    public IconEditText(Context context) {
        super(context);
    }

    /**
     * No icon is set here, so icons appear only once the text first changes.
     */
    private void init() {
        imgClear = ContextCompat.getDrawable(mContext, R.mipmap.close_2);
        imgEye = ContextCompat.getDrawable(mContext, R.mipmap.eye);
        if (mType == 2){
            // Type 2 starts masked, and the touch handler swaps the transformation method to
            // toggle visibility.
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setDrawable();
            }
        });
    }

    private void setDrawable(){
        switch (mType){
            case 0: //搜索类型
                setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.search), null, length()>0?imgClear:null, null);
                break;
            case 1: //普通修改删除
                setCompoundDrawablesWithIntrinsicBounds(null, null, length()>0?imgClear:null, null);
                break;
            case 2: //密码类
                setCompoundDrawablesWithIntrinsicBounds(null, null, length()>0?imgEye:null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a width of 600 and a total right padding of 80, any release at x 520 or
        // beyond counts as a tap on the icon.
        if (event.getAction() == MotionEvent.ACTION_UP){
            Drawable drawable = getCompoundDrawables()[DRAWABLE_RIGHT];
            // A release counts as an icon tap when it lands within the total right padding (the
            // padding, the icon and its gap) from the view's own right edge.
            if (drawable != null && event.getX() >= (getWidth() - getTotalPaddingRight())){
                //点击右侧图标：密码框切换显示，否则清空
                if (mType == 2){ //密码输入框
                    // Each tap on the eye flips between masked and plain text; the text itself is
                    // untouched.
                    isHidePwd = !isHidePwd;
                    if (isHidePwd){
                        setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }else {
                        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                }else {
                    // Clearing triggers afterTextChanged, which removes the right icon again since
                    // the length is now zero.
                    setText("");
                }
            }
        }
        // The event still goes to the superclass, so cursor placement and the keyboard keep
        // working.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
