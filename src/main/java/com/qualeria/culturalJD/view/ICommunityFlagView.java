/*
 * Draws a filled circle behind white label text to mark a member's role in a community. setType
 * picks the circle colour and the label text, and onDraw paints the circle before the text so the
 * text sits on top. Only type values 2 and 1 change the look; any other value keeps the previous
 * colour and text.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.widget.ITextView;

/***********************
 * 社区标示
 *
 ***********************/

public class ICommunityFlagView extends ITextView {

	private Paint paint;

	/**
	 * Stays 0 until setType receives 1 or 2, and 0 as a paint colour is fully transparent, so no
	 * circle shows before then.
	 */
	private int color;  //标示颜色
	private int type;   // 当前类型

	public ICommunityFlagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	public ICommunityFlagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public ICommunityFlagView(Context context) {
		this(context, null);
	}

	/**
	 * 获取类型
     */
	public int getType() {
		return type;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Even padding on all sides keeps the text inside the circle drawn in onDraw.
		int padding = getResources().getDimensionPixelOffset(R.dimen.margin_5);
		setPadding(padding, padding, padding, padding);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		setTextColor(Color.WHITE);
	}

	/**
	 * 设置类型
	 * @param type  类型（2 创建者，1 管理员）
     */
	public void setType(int type) {
		// Stored even when it is neither 1 nor 2, in which case getType reports the new value
		// while colour and text stay as they were.
		this.type = type;

		if (type == 2){
			color = getResources().getColor(R.color.c_e95e4b);
			setText(getResources().getString(R.string.my_community_activity_flag_founder));
		} else if (type == 1){
			color = getResources().getColor(R.color.c_29ccb1);
			setText(getResources().getString(R.string.my_community_activity_flag_manager));
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		paint.setColor(color);
		// The radius is half the shorter side so the circle fits the view; for example, an 80x40
		// view gets radius 20 centred at (40, 20).
		if (width > height) {
			canvas.drawCircle(width / 2, height / 2, height / 2, paint);
		} else {
			canvas.drawCircle(width / 2, height / 2, width / 2, paint);
		}

		// Called after the circle is drawn so the text is painted over it.
		super.onDraw(canvas);
	}
}
