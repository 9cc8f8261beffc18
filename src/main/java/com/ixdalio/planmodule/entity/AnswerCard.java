/*
 * Holds one answer-sheet entry (exam item id, order number, question type and answer) and can
 * write itself to, or delete itself from, the AnswerCard table through a DatabaseHelper. The
 * record is also passed between components as a Parcelable. The database methods need a helper, so
 * they work only on a card built with the Context constructor or given one through setHelper.
 */
package com.ixdalio.planmodule.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixdalio.planmodule.db.DatabaseHelper;

/**
 * 答题卡
 * 
 */
public class AnswerCard implements Parcelable {
	// 题目编号
	private String FExamId;
	// 序号
	private int FSortCode;
	// 题型
	private int TAG;
	// 答案
	private String answer;

	/**
	 * Not written to the parcel, so a card rebuilt from a parcel, like one from the no-argument
	 * constructor, has a null helper.
	 */
	private DatabaseHelper helper;

	public AnswerCard() {
	}

	public AnswerCard(Context context) {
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

	/** 添加一行，相同的会更改，更换之前先删除 **/
	public void addAnswerCard(AnswerCard card) {
		SQLiteDatabase db = null;
		try {
			String FExamId = card.getFExamId();
			// The row with the same FExamId is removed first, so each exam item keeps at most one
			// answer. With a null helper the call fails here, and the exception is only printed.
			delete(FExamId);
			db = helper.getWritableDatabase();
			// Values are bound by position, so the table's columns must be in the order FExamId,
			// FSortCode, TAG, answer.
			String execSql = "replace into AnswerCard values(?,?,?,?)";
			int FSortCode = card.getFSortCode();
			int TAG = card.getTAG();
			String answer = card.getAnswer();
			db.execSQL(
					execSql,
					new String[] { FExamId, String.valueOf(FSortCode),
							String.valueOf(TAG), answer });
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/** 删除一条数据 **/
	public void delete(String FExamId) {
		// Opens and closes its own database handle; unlike addAnswerCard, it lets any exception
		// reach the caller.
		SQLiteDatabase db = helper.getWritableDatabase();
		String execSql = "delete from AnswerCard where FExamId=?";
		db.execSQL(execSql, new String[] { FExamId });
		db.close();
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// createFromParcel reads the fields back in exactly this order, so changing one side
		// without the other mixes up the values.
		dest.writeString(FExamId);
		dest.writeInt(FSortCode);
		dest.writeInt(TAG);
		dest.writeString(answer);
	}

	public static final Creator<AnswerCard> CREATOR = new Creator<AnswerCard>() {

		@Override
		public AnswerCard[] newArray(int size) {

			return new AnswerCard[size];
		}

		@Override
		public AnswerCard createFromParcel(Parcel source) {
			AnswerCard answerCard = new AnswerCard();

			answerCard.FExamId = source.readString();
			answerCard.FSortCode = source.readInt();
			answerCard.TAG = source.readInt();
			answerCard.answer = source.readString();

			return answerCard;
		}
	};

}
