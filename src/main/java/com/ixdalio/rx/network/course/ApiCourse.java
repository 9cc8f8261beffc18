/*
 * Wraps a Retrofit service for course endpoints in static helpers. Each helper builds a call
 * through Network.INSTANCE, enqueues it and hands the unwrapped payload to a listener supplied by
 * the caller. The login name comes either from the network config or from the query parameter
 * object, and the paged endpoints use a fixed page size of 10. Course categories live in a static
 * field shared by both category overloads: the first call fills it from ApiCourseCache and then
 * from the server, and later calls answer from memory. The second category overload builds on the
 * first and picks out one subtree by id.
 */
package com.ixdalio.rx.network.course;

import android.text.TextUtils;

import com.ixdalio.rx.network.Network;
import com.ixdalio.rx.network.callback.RxCallback;
import com.ixdalio.rx.network.user.MineCourseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class ApiCourse
{

    /**
     * Category tree held in memory for both category overloads. Once it holds a non-empty list,
     * category returns early before reassigning it, so it stays fixed and no further category
     * request is made while the class is loaded.
     */
    private static List<CourseCategoryModel.ListModel> courseCategoryList;

    /**
     * Fetches one course's details. A null or empty from is replaced by "", so the from query
     * parameter is sent empty rather than left null.
     */
    public static void info(String id, String from, final Network.OnResponseModelListener<CourseInfoModel.CourseModel>
            onResponseModelListener)
    {
        if (TextUtils.isEmpty(from))
        {
            from = "";
        }
        Network.INSTANCE.load(Course.class)
                .info(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), id, from)
                .enqueue(new RxCallback<CourseInfoModel>()
                {
                    @Override
                    public void onResponse(CourseInfoModel response)
                    {
                        // Only the nested course is passed on; the CourseInfoModel wrapper is
                        // dropped. Failures here keep both code and message, unlike list,
                        // moduleList and relatedCourse, which pass only the message to onError.
                        onResponseModelListener.onSuccess(response.getCourse());
                    }

                    @Override
                    public void onFailure(int code, String message)
                    {
                        onResponseModelListener.onFailure(code, message);
                    }
                });
    }

    /**
     * Fetches one page of courses filtered by the fields of queryParameter. The page number comes
     * from its pageOffset and the size is fixed at 10, so callers call nextPage on the same object
     * before asking for the following page.
     */
    public static void list(RequestCourseListQueryParameter queryParameter, final Network
            .OnResponseListListener<CourseListModel.ListModel> onResponseListListener)
    {
        Network.INSTANCE.load(Course.class)
                .list(queryParameter.getLoginName(), queryParameter.getCategoryId(), queryParameter.getWord
                        (), queryParameter.getIsPackage(), queryParameter.getSort(), queryParameter.getPrice(),
                        queryParameter.getFrom(), queryParameter.getPageOffset(),
                        10)
                .enqueue(new RxCallback<CourseListModel>()
                {
                    @Override
                    public void onResponse(CourseListModel response)
                    {
                        onResponseListListener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message)
                    {
                        // The failure code is dropped here and only the message reaches the
                        // listener.
                        onResponseListListener.onError(message);
                    }

                });
    }

    /**
     * Delivers the whole category tree. When the memory field already holds a non-empty list, it
     * is delivered at once and nothing else happens. Otherwise the ApiCourseCache copy is
     * delivered if non-empty, and the server is asked anyway. The listener can therefore be called
     * twice: first with the cached list and then with the server list.
     */
    public static void category(final Network.OnResponseListListener<CourseCategoryModel.ListModel>
            onResponseListListener)
    {
        if (courseCategoryList != null && !courseCategoryList.isEmpty())
        {
            onResponseListListener.onSuccess(courseCategoryList);
            return;
        }
        //请求缓存
        courseCategoryList = ApiCourseCache.INSTANCE.courseCategory();
        if (!courseCategoryList.isEmpty())
        {
            onResponseListListener.onSuccess(courseCategoryList);
        }

        // Runs even after the cache has answered, so the request refreshes both ApiCourseCache and
        // the in-memory field.
        Network.INSTANCE.load(Course.class)
                .category("", true, Network.INSTANCE.getNetworkConfig().getLoginName().invoke())
                .enqueue(new RxCallback<CourseCategoryModel>()
                {
                    @Override
                    public void onResponse(CourseCategoryModel response)
                    {
                        List<CourseCategoryModel.ListModel> result = response.getList();

                        if (result != null)
                        {
                            // A null result is not written to ApiCourseCache, but it still
                            // replaces the in-memory field and is passed to the listener as is.
                            ApiCourseCache.INSTANCE.courseCategory(result);
                        }

                        courseCategoryList = result;
                        onResponseListListener.onSuccess(courseCategoryList);
                    }

                    @Override
                    public void onFailure(int code, String message)
                    {
                        onResponseListListener.onError(message);
                    }
                });
    }

    /**
     * Depth-first search of the category tree for the node whose id equals categoryId, returning
     * that node's child list. A matching node returns its children even when they are null or
     * empty. A result from a deeper search is taken only when it is non-empty, so the scan moves
     * past subtrees that yield nothing. Example: with roots A (children B, C) and D, where B has
     * child E, searching "B" skips A, recurses into [B, C], matches B and returns [E]. categoryId
     * must be non-null because equals is called on it.
     */
    private static List<CourseCategoryModel.ListModel> findSubcategoryById(final String categoryId,
                                                                    List<CourseCategoryModel.ListModel> listModels)
    {
        List<CourseCategoryModel.ListModel> modelList = null;
        if (listModels != null && !listModels.isEmpty())
        {
            for (CourseCategoryModel.ListModel listModel : listModels)
            {
                if (categoryId.equals(listModel.getId()))
                {
                    return listModel.getList();
                }
                else
                {
                    modelList = findSubcategoryById(categoryId, listModel.getList());
                    if (modelList != null && !modelList.isEmpty())
                    {
                        return modelList;
                    }
                }
            }
        }
        // the result of the last subtree searched, which may be null or empty
        return modelList;
    }

    /**
     * Delivers the children of category categoryId, or the whole tree when categoryId is null or
     * empty; an id that is not found gives null or an empty list. It reads the static field rather
     * than the list handed to onSuccess. The first overload assigns that field on every path
     * before calling back, so both hold the same list. The inner call may succeed twice (cache,
     * then server), so this listener may be called twice too.
     */
    public static void category(final String categoryId, final Network
            .OnResponseListListener<CourseCategoryModel.ListModel>
                                        onResponseListListener)
    {
        category(new Network.OnResponseListListener<CourseCategoryModel.ListModel>()
        {
            @Override
            public void onSuccess(List<? extends CourseCategoryModel.ListModel> listModels)
            {
                if (courseCategoryList != null && !courseCategoryList.isEmpty()
                        && !TextUtils.isEmpty(categoryId))
                {
                    List<CourseCategoryModel.ListModel> targets = findSubcategoryById(categoryId,
                            courseCategoryList);
                    onResponseListListener.onSuccess
                            (
                                    targets
                            );
                }
                else
                {
                    onResponseListListener.onSuccess(courseCategoryList);
                }
            }

            @Override
            public void onFailure(int code, String message)
            {
                onResponseListListener.onFailure(code, message);
            }

            @Override
            public void onError(String message)
            {
                onResponseListListener.onError(message);
            }
        });
    }

    /**
     * Pages like list, but the category id of queryParameter is sent as module_id and none of its
     * other filters are used.
     */
    public static void moduleList(RequestCourseListQueryParameter queryParameter, final Network
            .OnResponseListListener<CourseListModel.ListModel> onResponseListListener)
    {
        Network.INSTANCE.load(Course.class)
                .moduleList(queryParameter.getLoginName(), queryParameter.getCategoryId(),
                        queryParameter.getPageOffset(), 10)
                .enqueue(new RxCallback<CourseListModel>()
                {
                    @Override
                    public void onResponse(CourseListModel response)
                    {
                        onResponseListListener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message)
                    {
                        onResponseListListener.onError(message);
                    }
                });
    }


    /**
     * Courses related to one course by tag, category or teacher; the keys of params are sent as
     * query parameters (course_id, title, tag, category_id, teacher). The list comes in one page.
     */
    public static void relatedCourse(java.util.Map<String, String> params, final Network
            .OnResponseListListener<CourseEntity> onResponseListListener)
    {
        // The login name comes from the network config, and every entry of params becomes an extra
        // query parameter. The response is parsed as MineCourseModel and only its list is
        // delivered.
        Network.INSTANCE.load(Course.class)
                .relatedCourse(Network.INSTANCE.getNetworkConfig().getLoginName().invoke(), params)
                .enqueue(new RxCallback<MineCourseModel>()
                {
                    @Override
                    public void onResponse(MineCourseModel response)
                    {
                        onResponseListListener.onSuccess(response.getList());
                    }

                    @Override
                    public void onFailure(int code, String message)
                    {
                        onResponseListListener.onError(message);
                    }
                });
    }

    interface Course
    {
        @GET("courses")
        Call<CourseListModel> list(@Query("login_name") String loginName
                , @Query("category_id") String categoryId
                , @Query("word") String word
                , @Query("ispackage") String ispackage
                , @Query("sort") String sort
                , @Query("price") String price
                , @Query("from") String from
                , @Query("page_offset") String pageOffset
                , @Query("page_size") int pageSize);

        @GET("course_info")
        Call<CourseInfoModel> info(@Query("login_name") String loginName,
                                   @Query("course_id") String courseId,
                                   @Query("from") String from);

        /**
         * category in this class always calls this with an empty category_id and with_sub set to
         * true, then searches the returned tree locally by id.
         */
        @GET("course/categories")
        Call<CourseCategoryModel> category(@Query("category_id") String categoryId,
                                           @Query("with_sub") boolean isWithSub,
                                           @Query("login_name") String loginName);

        @GET("related_courses")
        Call<MineCourseModel> relatedCourse(@Query("login_name") String loginName,
                                            @QueryMap java.util.Map<String, String> params);

        @GET("module_course_list")
        Call<CourseListModel> moduleList(@Query("login_name") String loginName,
                                         @Query("module_id") String moduleId,
                                         @Query("page_offset") String pageOffet,
                                         @Query("page_size") int pageSize);
    }
}
