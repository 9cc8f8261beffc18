/*
 * Stores answer cards in the local SQLite table AnswerCard and also carries the same four values
 * between Android components as a Parcelable. addAnswerCard first removes every row for the card's
 * exam id through delete, then inserts the new row, so after a successful call the table holds at
 * most one row for that exam. Both database methods use the DatabaseHelper set by the Context
 * constructor or setHelper; objects made by the no-arg constructor or by CREATOR have none until
 * setHelper is called.
 */
package com.ixdalio.notyu.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixdalio.notyu.db.DatabaseHelper;

/**
 * 答题卡实体类
 */
public class AnswerCard implements Parcelable{

	/**
	 * 考试Id
	 */
	private String FExamId;
	/**
	 * 题号
	 */
	private int FSortCode;
	/**
	 * 标志
	 */
	private int TAG;
	/**
	 * 答案
	 */
	private String answer;
	
	
	/**
	 * Not written to the Parcel, so an unparceled copy needs setHelper before addAnswerCard or
	 * delete.
	 */
	private DatabaseHelper helper;
	
	public AnswerCard(){}
	
	public AnswerCard(Context context){
		helper = new DatabaseHelper(context);
	}

	public int getFSortCode() {
		return FSortCode;
	}

	public void setFSortCode(int fSortCode) {
		FSortCode = fSortCode;
	}

	public int getTAG() {
		return TAG;
	}

	public void setTAG(int tAG) {
		TAG = tAG;
	}

	public String getFExamId() {
		return FExamId;
	}

	public void setFExamId(String fExamId) {
		FExamId = fExamId;
	}
	
	public DatabaseHelper getHelper() {
		return helper;
	}

	public void setHelper(DatabaseHelper helper) {
		this.helper = helper;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	@Override
	public String toString() {
		return "AnswerCard [FExamId=" + FExamId + ", FSortCode=" + FSortCode
				+ ", TAG=" + TAG + ", answer=" + answer + ", helper=" + helper
				+ "]";
	}

	/**
	 * 
	  * 方法功能描述：
	  * 添加答题卡
	  * 
	  * @param answerCard
	  * 	    添加信息参数
	 */
	public void addAnswerCard(AnswerCard answerCard){
		SQLiteDatabase db = null ;
		try {
			String FExamId = answerCard.getFExamId();
			// Runs first and opens and closes its own connection, so old rows for the exam are
			// gone before the insert; if it throws, the catch below also skips the insert.
			delete(FExamId);
			db = helper.getWritableDatabase();
			// The four values bind by position, so they must follow the table's column order: exam
			// id, sort code, TAG, answer.
			String sql = "replace into AnswerCard values(?,?,?,?)";
			int FSortCode = answerCard.getFSortCode();
			int TAG = answerCard.getTAG();
			String answer = answerCard.getAnswer();
			String[] bindArgs = {FExamId,String.valueOf(FSortCode),String.valueOf(TAG),answer};
			db.execSQL(sql, bindArgs);
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * 
	  * 方法功能描述：
	  * 删除答题卡
	  * 
	  * @param examId
	  * 考试Id
	  * 
	 */
	public void delete(String examId){
		// Failures are thrown to the caller; only addAnswerCard catches them.
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "delete from AnswerCard where FExamId=?";
		String[] bindArgs = {examId};
		db.execSQL(sql, bindArgs);
		db.close();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel, or values land in the
		// wrong fields.
		dest.writeString(FExamId);
		dest.writeInt(FSortCode);
		dest.writeInt(TAG);
		dest.writeString(answer);
	}
	
	public static final Parcelable.Creator<AnswerCard> CREATOR = new Creator<AnswerCard>() {
		
		@Override
		public AnswerCard[] newArray(int size) {
			return new AnswerCard[size];
		}
		
		@Override
		public AnswerCard createFromParcel(Parcel source) {
			AnswerCard ac = new AnswerCard();
			ac.setFExamId(source.readString());
			ac.setFSortCode(source.readInt());
			ac.setTAG(source.readInt());
			ac.setAnswer(source.readString());
			return ac;
		}
	};
	
}
