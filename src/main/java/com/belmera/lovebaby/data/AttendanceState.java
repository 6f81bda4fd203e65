/*
 * Groups four enums of attendance values: arrival states, leaving states, and the remarks for
 * each. Every enum's toString returns a fixed Chinese label per constant. getImage picks kq_zhengc
 * for the normal or healthy constant; otherwise isParent true picks kq_yic, else kq_wand. The one
 * exception is AttendanceComeState.ABSENT, which gets kq_weicq when isParent is false. EnumValues
 * is an empty marker interface they all implement.
 */
package com.belmera.lovebaby.data;

import com.belmera.lovebaby.R;

public class AttendanceState {

	public static interface EnumValues {
	}

	
	/**
	 * 出园考勤
	 *
	 */
	public static enum AttendanceGoState implements EnumValues {
		Normal, // 正常签退
		REST_BEFORE_NOON, //上午提前签退
		REST_AFTERNOON, //下午提前签退
        REST_ALLDAY, //请全天假
		DELAY; // 延迟退园

		/**
		 * Enum constants are single shared instances, so setting isParent on one, such as DELAY,
		 * changes getImage for every holder of that constant.
		 */
		public boolean isParent = false;
		public String toString() {
			return this == Normal ? "正常签退" 
					:this==REST_BEFORE_NOON?"上午提前签退"
				     :this==REST_AFTERNOON?"下午提前签退"
					 :this==REST_ALLDAY?"请全天假"
					 :this==DELAY?"延迟退园"	: null;
		}
		
		public int getImage() {
			// Example: DELAY with isParent true gives kq_yic, and with isParent false gives
			// kq_wand.
			return this == Normal ? R.drawable.kq_zhengc: isParent?R.drawable.kq_yic:R.drawable.kq_wand ;
			
		}
	}
	
	/**
	 * 签退原因
	 *  
	 *
	 */
	public enum AttendanceGoRemark implements EnumValues {
		HEALTHY, //身心健康
		UPSET,//情绪低落
		NOTGOOD,//身体不适
		COLD,//感冒
		COUGH,//咳嗽 
		DIARRHEA,//腹泻  
		SICK,//呕吐
		FEVER,//发烧
		HURT;//外伤

		public boolean isParent = false;
		public String toString() {
			return this == HEALTHY ? "身心健康"
					: this == UPSET ? "情绪低落"
					: this == NOTGOOD ? "身体不适"
					: this == COLD ? "感冒"
					: this == COUGH ? "咳嗽"
					: this ==DIARRHEA ?"腹泻"
		            : this ==SICK ?"呕吐"
					: this ==FEVER ?"发烧"
		            : this ==HURT ?"外伤" : null;
		}
		public int getImage() {
			return this == HEALTHY ? R.drawable.kq_zhengc:isParent?R.drawable.kq_yic:R.drawable.kq_wand ;
			
		}
		
		
	}
	
	/**
	 * 入园考勤
	 *
	 */
	public static enum AttendanceComeState implements EnumValues {
		Normal, // 正常签到
		DELAY,//延迟签到
		REST_BEFORE_NOON, //请上午假
        REST_ALLDAY, //请全天假
		ABSENT; // 无故未到
		public boolean isParent = false;
		public String toString() {
			return this == Normal ? "正常签到" 
					:this==DELAY?"延迟签到"
					:this ==REST_BEFORE_NOON?"请上午假"
					:this==REST_ALLDAY?"请全天假"
		            : this==ABSENT?"无故未到":null ;
		}
		
		public int getImage() {
			// ABSENT gives kq_yic when isParent is true and kq_weicq when false. DELAY with
			// isParent false gives kq_wand.
			return this == Normal ? R.drawable.kq_zhengc: isParent?R.drawable.kq_yic:(this==ABSENT? R.drawable.kq_weicq:R.drawable.kq_wand);
			
		}
		
		
	}
	
	/**
	 * 请假原因
	 *  
	 *
	 */
	public enum AttendanceComeRemark implements EnumValues {
		HEALTHY, //身心健康
		UPSET,//情绪低落
		NOTGOOD,//身体不适  
		COLD,//感冒    
		COUGH,//咳嗽   
		DIARRHEA,//腹泻     
		SICK,//呕吐   
		FEVER,//发烧 
		HURT,//外伤      
		
		//自带药品时
		COLD_WITH_MEDICINE,//感冒(自带药品)
		COUGH_WITH_MEDICINE,//咳嗽(自带药品)
		DIARRHEA_WITH_MEDICINE,//腹泻(自带药品)
		SICK_WITH_MEDICINE,//呕吐(自带药品)
		FEVER_WITH_MEDICINE,//发烧(自带药品)
		HURT_WITH_MEDICINE;//外伤(自带药品)

		public boolean isParent = false;
		public String toString() {
			return this == HEALTHY ? "身心健康"
					: this == UPSET ? "情绪低落"
					: this == NOTGOOD ? "身体不适"
					: this == COLD ? "感冒"
					: this == COUGH ? "咳嗽"
					: this ==DIARRHEA ?"腹泻"
		            : this ==SICK ?"呕吐"
					: this ==FEVER ?"发烧"
		            : this ==HURT ?"外伤" 
					: this == COLD_WITH_MEDICINE ? "感冒(自带药品)"
			        : this == COUGH_WITH_MEDICINE ? "咳嗽(自带药品)"
					: this ==DIARRHEA_WITH_MEDICINE ?"腹泻(自带药品)"
		            : this ==SICK_WITH_MEDICINE ?"呕吐(自带药品)"
					: this ==FEVER_WITH_MEDICINE ?"发烧(自带药品)"
		            : this ==HURT_WITH_MEDICINE?"外伤(自带药品)":null;
		}
		public int getImage() {
			// Only HEALTHY gets the normal image; every illness remark, with or without medicine,
			// falls to the isParent choice.
			return this == HEALTHY ? R.drawable.kq_zhengc:isParent?R.drawable.kq_yic:R.drawable.kq_wand ;
			
		}
		
		
	}
	

	

	
	
}
