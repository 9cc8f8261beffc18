/*
 * Holds a course-detail response, which Gson reads from JSON through the @SerializedName keys,
 * together with the nested types it carries: a course with its chapters, each chapter with its
 * sections, and the learner's study progress. Each nested type implements Parcelable, so it can be
 * written to an Android Parcel and rebuilt. A course also nests child courses, so parceling one
 * course writes its whole subtree. For each type, writeToParcel and the Parcel constructor must
 * handle the same fields in the same order with the same Parcel types, because a Parcel carries no
 * field names.
 */
package com.ixdalio.rx.network.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level response type; ApiCourse.info passes on only the nested course.
 */
public class CourseInfoModel extends BaseModel
{
    /**
     * Left null by Gson when the JSON has no "course" key, and the null is then passed on as the
     * course.
     */
    @SerializedName("course")
    private CourseModel course;

    public CourseModel getCourse()
    {
        return course;
    }

    public void setCourse(CourseModel course)
    {
        this.course = course;
    }

    public static class SectionModel implements Parcelable
    {

        private String id;
        private String name;
        private String video;
        private int sort;
        private double duration;
        private boolean freePlay;

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getVideo()
        {
            return video;
        }

        public void setVideo(String video)
        {
            this.video = video;
        }

        public int getSort()
        {
            return sort;
        }

        public void setSort(int sort)
        {
            this.sort = sort;
        }

        public double getDuration()
        {
            return duration;
        }

        public void setDuration(double duration)
        {
            this.duration = duration;
        }

        public boolean isFreePlay()
        {
            return freePlay;
        }

        public void setFreePlay(boolean freePlay)
        {
            this.freePlay = freePlay;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Writes six values in a fixed order: three strings, an int, a double and a byte. The
         * Parcel constructor reads them back in exactly that order, so a new field must go at the
         * same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.video);
            dest.writeInt(this.sort);
            dest.writeDouble(this.duration);
            // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.freePlay ? (byte) 1 : (byte) 0);
        }

        /**
         * Gson uses a no-argument constructor when one exists; it also lets callers build sections
         * by hand.
         */
        public SectionModel()
        {
        }

        /**
         * Used only through CREATOR to rebuild a section from a Parcel written by writeToParcel.
         */
        protected SectionModel(Parcel in)
        {
            this.id = in.readString();
            this.name = in.readString();
            this.video = in.readString();
            this.sort = in.readInt();
            this.duration = in.readDouble();
            this.freePlay = in.readByte() != 0;
        }

        /**
         * Android finds this static field by the name CREATOR when unparceling. newArray returns a
         * typed array of the requested size with all entries null.
         */
        public static final Creator<SectionModel> CREATOR = new Creator<SectionModel>()
        {
            @Override
            public SectionModel createFromParcel(Parcel source)
            {
                return new SectionModel(source);
            }

            @Override
            public SectionModel[] newArray(int size)
            {
                return new SectionModel[size];
            }
        };
    }

    /**
     * Full course detail. Most fields map to snake_case JSON keys. chapters has no annotation, so
     * it matches a key named chapters. courses holds further CourseModel objects, so one course
     * can contain others.
     */
    public static class CourseModel implements Parcelable
    {

        /**
         * The JSON key ccid fills categoryId.
         */
        @SerializedName("ccid")
        private String categoryId;
        @SerializedName("current_price")
        private double currentPrice;
        @SerializedName("desc")
        private String desc;
        /**
         * expiryDate is read as an int while userExpiryDate is a string. A non-numeric value for
         * expiry_date makes Gson fail the whole parse.
         */
        @SerializedName("expiry_date")
        private int expiryDate;
        @SerializedName("id")
        private String id;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("is_favor")
        private boolean isFavor;
        @SerializedName("is_show_buy")
        private boolean isShowBuy;
        @SerializedName("name")
        private String name;
        @SerializedName("plays")
        private int plays;
        @SerializedName("related_count")
        private int relatedCount;
        @SerializedName("study_progress")
        private StudyProgressModel studyProgress;
        @SerializedName("tags")
        private String tags;
        @SerializedName("teacher")
        private String teacher;
        @SerializedName("type")
        private String type;
        @SerializedName("user_expiry_date")
        private String userExpiryDate;


        /**
         * Child courses of the same type. Each one is parceled through its own writeToParcel when
         * the list is written.
         */
        @SerializedName("courses")
        private List<CourseModel> courses;
        @SerializedName("preview")
        private String preview;
        @SerializedName("original_price")
        private double originalPrice;
        /**
         * The field and its accessors keep the JSON key's snake_case spelling.
         */
        @SerializedName("res_count")
        private int res_count;

        private List<ChapterModel> chapters;

        public String getCategoryId()
        {
            return categoryId;
        }

        public void setCategoryId(String categoryId)
        {
            this.categoryId = categoryId;
        }

        public double getCurrentPrice()
        {
            return currentPrice;
        }

        public void setCurrentPrice(double currentPrice)
        {
            this.currentPrice = currentPrice;
        }

        public String getDesc()
        {
            return desc;
        }

        public void setDesc(String desc)
        {
            this.desc = desc;
        }

        public int getExpiryDate()
        {
            return expiryDate;
        }

        public void setExpiryDate(int expiryDate)
        {
            this.expiryDate = expiryDate;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl)
        {
            this.imageUrl = imageUrl;
        }

        public boolean isFavor()
        {
            return isFavor;
        }

        public void setIsFavor(boolean isFavor)
        {
            this.isFavor = isFavor;
        }

        public boolean isShowBuy()
        {
            return isShowBuy;
        }

        public void setIsShowBuy(boolean isShowBuy)
        {
            this.isShowBuy = isShowBuy;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public int getPlays()
        {
            return plays;
        }

        public void setPlays(int plays)
        {
            this.plays = plays;
        }

        public int getRelatedCount()
        {
            return relatedCount;
        }

        public void setRelatedCount(int relatedCount)
        {
            this.relatedCount = relatedCount;
        }

        public StudyProgressModel getStudyProgress()
        {
            return studyProgress;
        }

        public void setStudyProgress(StudyProgressModel studyProgress)
        {
            this.studyProgress = studyProgress;
        }

        public String getTags()
        {
            return tags;
        }

        public void setTags(String tags)
        {
            this.tags = tags;
        }

        public String getTeacher()
        {
            return teacher;
        }

        public void setTeacher(String teacher)
        {
            this.teacher = teacher;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getUserExpiryDate()
        {
            return userExpiryDate;
        }

        public void setUserExpiryDate(String userExpiryDate)
        {
            this.userExpiryDate = userExpiryDate;
        }

        public List<CourseModel> getCourses()
        {
            return courses;
        }

        public void setCourses(List<CourseModel> courses)
        {
            this.courses = courses;
        }

        public String getPreview()
        {
            return preview;
        }

        public void setPreview(String preview)
        {
            this.preview = preview;
        }

        public double getOriginalPrice()
        {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice)
        {
            this.originalPrice = originalPrice;
        }

        public int getRes_count()
        {
            return res_count;
        }

        public void setRes_count(int res_count)
        {
            this.res_count = res_count;
        }

        public List<ChapterModel> getChapters()
        {
            return chapters;
        }

        public void setChapters(List<ChapterModel> chapters)
        {
            this.chapters = chapters;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }


        /**
         * The write order differs from the declaration order: originalPrice follows name, preview
         * follows plays, and res_count, courses and chapters come last. The Parcel constructor
         * mirrors exactly this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.categoryId);
            dest.writeDouble(this.currentPrice);
            dest.writeString(this.desc);
            dest.writeInt(this.expiryDate);
            dest.writeString(this.id);
            dest.writeString(this.imageUrl);
            dest.writeByte(this.isFavor ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShowBuy ? (byte) 1 : (byte) 0);
            dest.writeString(this.name);
            dest.writeDouble(this.originalPrice);
            dest.writeInt(this.plays);
            dest.writeString(this.preview);
            dest.writeInt(this.relatedCount);
            // writeParcelable records the class before the data, so a null studyProgress is read
            // back as null.
            dest.writeParcelable(this.studyProgress, flags);
            dest.writeString(this.tags);
            dest.writeString(this.teacher);
            dest.writeString(this.type);
            dest.writeString(this.userExpiryDate);
            dest.writeInt(this.res_count);
            // Both lists go through writeList; the constructor reads them into fresh ArrayLists,
            // so a null list comes back as an empty list.
            dest.writeList(this.courses);
            dest.writeList(this.chapters);
        }

        public CourseModel()
        {
        }

        protected CourseModel(Parcel in)
        {
            this.categoryId = in.readString();
            this.currentPrice = in.readDouble();
            this.desc = in.readString();
            this.expiryDate = in.readInt();
            this.id = in.readString();
            this.imageUrl = in.readString();
            this.isFavor = in.readByte() != 0;
            this.isShowBuy = in.readByte() != 0;
            this.name = in.readString();
            this.originalPrice = in.readDouble();
            this.plays = in.readInt();
            this.preview = in.readString();
            this.relatedCount = in.readInt();
            // The class loader lets readParcelable load StudyProgressModel and find its CREATOR.
            this.studyProgress = in.readParcelable(StudyProgressModel.class.getClassLoader());
            this.tags = in.readString();
            this.teacher = in.readString();
            this.type = in.readString();
            this.userExpiryDate = in.readString();
            this.res_count = in.readInt();
            // readList appends to an existing list, so an empty ArrayList is created first;
            // CourseModel's class loader resolves the nested course entries.
            this.courses = new ArrayList<CourseModel>();
            in.readList(this.courses, CourseModel.class.getClassLoader());
            this.chapters = new ArrayList<ChapterModel>();
            in.readList(this.chapters, ChapterModel.class.getClassLoader());
        }

        public static final Creator<CourseModel> CREATOR = new Creator<CourseModel>()
        {
            @Override
            public CourseModel createFromParcel(Parcel source)
            {
                return new CourseModel(source);
            }

            @Override
            public CourseModel[] newArray(int size)
            {
                return new CourseModel[size];
            }
        };
    }

    /**
     * Learner's progress in a course. The Java field statusX is filled from the JSON key status.
     */
    public static class StudyProgressModel implements Parcelable
    {

        @SerializedName("location")
        private int location;
        @SerializedName("percent")
        private int percent;
        @SerializedName("status")
        private String statusX;

        public int getLocation()
        {
            return location;
        }

        public void setLocation(int location)
        {
            this.location = location;
        }

        public int getPercent()
        {
            return percent;
        }

        public void setPercent(int percent)
        {
            this.percent = percent;
        }

        public String getStatusX()
        {
            return statusX;
        }

        public void setStatusX(String statusX)
        {
            this.statusX = statusX;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Writes two ints and a string, which the Parcel constructor reads back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(this.location);
            dest.writeInt(this.percent);
            dest.writeString(this.statusX);
        }

        public StudyProgressModel()
        {
        }

        protected StudyProgressModel(Parcel in)
        {
            this.location = in.readInt();
            this.percent = in.readInt();
            this.statusX = in.readString();
        }

        public static final Creator<StudyProgressModel> CREATOR = new Creator<StudyProgressModel>()
        {
            @Override
            public StudyProgressModel createFromParcel(Parcel source)
            {
                return new StudyProgressModel(source);
            }

            @Override
            public StudyProgressModel[] newArray(int size)
            {
                return new StudyProgressModel[size];
            }
        };
    }

    public static class ChapterModel implements Parcelable
    {
        private String id;
        private String name;
        private int sort;
        private List<SectionModel> sections;

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public int getSort()
        {
            return sort;
        }

        public void setSort(int sort)
        {
            this.sort = sort;
        }

        public List<SectionModel> getSections()
        {
            return sections;
        }

        public void setSections(List<SectionModel> sections)
        {
            this.sections = sections;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.sort);
            // Each SectionModel in the list is written through its writeToParcel and later rebuilt
            // through SectionModel.CREATOR.
            dest.writeList(this.sections);
        }

        public ChapterModel()
        {
        }

        protected ChapterModel(Parcel in)
        {
            this.id = in.readString();
            this.name = in.readString();
            this.sort = in.readInt();
            // A fresh list is needed because readList only appends, and a null sections list comes
            // back empty.
            this.sections = new ArrayList<SectionModel>();
            in.readList(this.sections, SectionModel.class.getClassLoader());
        }

        public static final Creator<ChapterModel> CREATOR = new Creator<ChapterModel>()
        {
            @Override
            public ChapterModel createFromParcel(Parcel source)
            {
                return new ChapterModel(source);
            }

            @Override
            public ChapterModel[] newArray(int size)
            {
                return new ChapterModel[size];
            }
        };
    }

}
