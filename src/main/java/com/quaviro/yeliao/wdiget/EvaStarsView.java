/*
 * A five-star rating row. The eva_star_layout is inflated into this LinearLayout, star size and
 * end margin can come from XML attributes, and setStar repaints each star as filled or empty. Taps
 * act only after setCanClick(true): they call setStar with the star's position, then pass the same
 * number to the ItemClickListener. getStar returns the last value set, which is 0 until setStar
 * runs.
 */
package com.quaviro.yeliao.wdiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quaviro.yeliao.R;
import com.meihu.DensityUtils;

public class EvaStarsView extends LinearLayout implements View.OnClickListener {
    /**
     * Fallback star size and margin in pixels, computed once at class load from 10 dp and 5 dp.
     */
    private static int STARSIZEDEF = DensityUtils.dp2px(10);
    private static int STARMARGINDEF = DensityUtils.dp2px(5);
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    /**
     * Current rating from 0 to 5, written only by setStar.
     */
    private int stars;
    private ItemClickListener listener;
    /**
     * False by default, so the row only displays until setCanClick(true) is called.
     */
    private boolean canClick=false;

    public EvaStarsView(Context context) {
        super(context);
        initView(context,null);
    }

    private void initView(Context context,AttributeSet attributeSet) {
        // Passing this as the parent attaches the layout's stars to the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.eva_star_layout, this);
        iv1 = view.findViewById(R.id.iv1);
        iv2 = view.findViewById(R.id.iv2);
        iv3 = view.findViewById(R.id.iv3);
        iv4 = view.findViewById(R.id.iv4);
        iv5 = view.findViewById(R.id.iv5);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);

        // The one-argument constructor passes null, so rows built in code keep the sizes from the
        // layout file.
        if(attributeSet==null)return;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EvaStars);
        // Attributes are read by raw index into R.styleable.EvaStars: index 1 is the size and
        // index 0 the margin. Reordering that styleable's attributes would swap them. Missing
        // attributes fall back to 10 dp and 5 dp.
        int size = typedArray.getDimensionPixelSize(1,STARSIZEDEF);
        int margin = typedArray.getDimensionPixelSize(0,STARMARGINDEF);
        typedArray.recycle();
        // The casts need margin-capable params, which children of a LinearLayout have. Every star
        // gets the same square size and the same end margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)iv1.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.setMarginEnd(margin);
        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)iv2.getLayoutParams();
        layoutParams2.width = size;
        layoutParams2.height = size;
        layoutParams2.setMarginEnd(margin);
        ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams)iv3.getLayoutParams();
        layoutParams3.width = size;
        layoutParams3.height = size;
        layoutParams3.setMarginEnd(margin);
        ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams)iv4.getLayoutParams();
        layoutParams4.width = size;
        layoutParams4.height = size;
        layoutParams4.setMarginEnd(margin);
        ViewGroup.MarginLayoutParams layoutParams5 = (ViewGroup.MarginLayoutParams)iv5.getLayoutParams();
        layoutParams5.width = size;
        layoutParams5.height = size;
        layoutParams5.setMarginEnd(margin);
    }

    public int getStar(){
        return stars;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while canClick is false.
        if(!canClick)return;
        switch (v.getId()) {
            case R.id.iv1:
                // setStar runs before the listener, so getStar inside click already returns the
                // new value.
                setStar(1);
                if (listener != null) listener.click(1);
                break;
            case R.id.iv2:
                setStar(2);
                if (listener != null) listener.click(2);
                break;
            case R.id.iv3:
                setStar(3);
                if (listener != null) listener.click(3);
                break;
            case R.id.iv4:
                setStar(4);
                if (listener != null) listener.click(4);
                break;
            case R.id.iv5:
                setStar(5);
                if (listener != null) listener.click(5);
                break;
        }
    }

    public void setCanClick(boolean b){
        canClick=b;
    }

    public void setOnItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Star n and every star before it get the filled drawable (_s); the rest get the plain one.
     * For example, setStar(3) fills iv1 to iv3, leaves iv4 and iv5 empty and stores 3.
     */
    public void setStar(int star){
        switch (star){
            case 0:
                stars=0;
                iv1.setImageResource(R.drawable.pro_detail_ic_star);
                iv2.setImageResource(R.drawable.pro_detail_ic_star);
                iv3.setImageResource(R.drawable.pro_detail_ic_star);
                iv4.setImageResource(R.drawable.pro_detail_ic_star);
                iv5.setImageResource(R.drawable.pro_detail_ic_star);
                break;
            case 1:
                stars=1;
                iv1.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv2.setImageResource(R.drawable.pro_detail_ic_star);
                iv3.setImageResource(R.drawable.pro_detail_ic_star);
                iv4.setImageResource(R.drawable.pro_detail_ic_star);
                iv5.setImageResource(R.drawable.pro_detail_ic_star);
                break;
            case 2:
                stars=2;
                iv1.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv2.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv3.setImageResource(R.drawable.pro_detail_ic_star);
                iv4.setImageResource(R.drawable.pro_detail_ic_star);
                iv5.setImageResource(R.drawable.pro_detail_ic_star);
                break;
            case 3:
                stars=3;
                iv1.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv2.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv3.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv4.setImageResource(R.drawable.pro_detail_ic_star);
                iv5.setImageResource(R.drawable.pro_detail_ic_star);
                break;
            case 4:
                stars=4;
                iv1.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv2.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv3.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv4.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv5.setImageResource(R.drawable.pro_detail_ic_star);
                break;
            case 5:
                stars=5;
                iv1.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv2.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv3.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv4.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv5.setImageResource(R.drawable.pro_detail_ic_star_s);
                break;
            // Any value outside 0 to 5, such as 7 or -1, is treated as 5: all stars are filled and
            // stars becomes 5.
            default:
                stars=5;
                iv1.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv2.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv3.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv4.setImageResource(R.drawable.pro_detail_ic_star_s);
                iv5.setImageResource(R.drawable.pro_detail_ic_star_s);
                break;
        }
    }

    public EvaStarsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public EvaStarsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * Receives the 1-based position of the tapped star, after the row already shows that rating.
     */
    public interface ItemClickListener {
        public void click(int star);
    }

}
