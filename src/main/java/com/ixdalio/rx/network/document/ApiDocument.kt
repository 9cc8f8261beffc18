/*
 * Wraps the document HTTP endpoints, which the Retrofit interface Document declares relative to
 * SPECIAL_URL. Each companion function builds the service with Network.load, enqueues the call
 * asynchronously, and translates the RxCallback result into a Network listener callback.
 * getCategory and getColumns pass on only the model's list, getDocuments passes the whole model,
 * and getDocumentRead passes model.document. The first three report failures through onError and
 * drop the error code, while getDocumentRead forwards both the code and the message to onFailure.
 */
package com.ixdalio.rx.network.document

import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.callback.RxCallback
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

class ApiDocument {

    companion object {
        /**
         * Retrofit resolves relative paths such as "categories" against this base, which requires
         * the trailing slash.
         */
        private var SPECIAL_URL = "https://docs.example/document/"
        /**
         * Sent as the page_size query value whenever a caller does not supply its own.
         */
        private var PAGE_SIZE = "10"

        /**
         * page_offset is passed through unchanged; DocumentListFragment starts at 1 and adds 1 for
         * each further page.
         */
        fun getCategory(
            login_name: String?,
            category_id: String,
            page_offset: Int,
            listener: Network.OnResponseListListener<DocumentCategory>
        ) {
            Network.load(Document::class.java, SPECIAL_URL)
                .categories(login_name, category_id, page_offset, PAGE_SIZE)
                .enqueue(object : RxCallback<DocumentCategoryModel>() {
                    override fun onResponse(model: DocumentCategoryModel) {
                        // model.list can be null, and the listener then receives null.
                        listener.onSuccess(model.list)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        listener.onError(message)
                    }
                })
        }

        fun getColumns(
            login_name: String,
            type: String,
            listener: Network.OnResponseListListener<DocumentColumn>
        ) {
            Network.load(Document::class.java, SPECIAL_URL)
                .columns(login_name, type)
                .enqueue(object : RxCallback<ColumnModel>() {
                    override fun onFailure(errorCode: Int, message: String) {
                        listener.onError(message)
                    }

                    override fun onResponse(model: ColumnModel) {
                        listener.onSuccess(model.list)
                    }
                })
        }


        /**
         * Because page_size has a default and comes before listener, a caller that leaves out
         * page_size has to pass listener by name.
         */
        fun getDocuments(
            login_name: String?,
            category_id: String,
            column_id: String,
            type: String,
            page_offset: Int,
            page_size: String = PAGE_SIZE,
            listener: Network.OnResponseModelListener<DocumentModel>
        ) {
            Network.load(Document::class.java, SPECIAL_URL)
                .documents(login_name, category_id, column_id, type, page_offset, page_size)
                .enqueue(object : RxCallback<DocumentModel>() {
                    override fun onFailure(errorCode: Int, message: String) {
                        listener.onError(message)
                    }

                    override fun onResponse(model: DocumentModel) {
                        listener.onSuccess(model)
                    }
                })
        }


        fun getDocumentRead(
            login_name: String?,
            id: String,
            column_id: String,
            action: String,
            listener: Network.OnResponseModelListener<DocumentReadEntity>
        ) {
            Network.load(Document::class.java, SPECIAL_URL)
                .readDocument(login_name, id, column_id, action)
                .enqueue(object : RxCallback<DocumentReadModel>() {
                    override fun onFailure(errorCode: Int, message: String) {
                        // Unlike the other wrappers, this one keeps the error code and routes
                        // failures to onFailure rather than onError.
                        listener.onFailure(errorCode, message)
                    }

                    override fun onResponse(model: DocumentReadModel) {
                        listener.onSuccess(model.document)
                    }
                })
        }
    }

    interface Document {
        /**
         * Retrofit leaves out a query parameter whose value is null, so a null login_name drops
         * that parameter from the URL.
         */
        @GET("categories")
        fun categories(
            @Query("login_name") login_name: String?,
            @Query("category_id") category_id: String,
            @Query("page_offset") page_offset: Int,
            @Query("page_size") page_size: String
        ): Call<DocumentCategoryModel>

        @FormUrlEncoded
        @POST("read")
        fun readDocument(
            @Field("login_name") login_name: String?,
            @Field("id") id: String,
            @Field("column_id") column_id: String,
            @Field("action") action: String
        ): Call<DocumentReadModel>

        @GET("columns")
        fun columns(
            @Query("login_name") login_name: String?,
            @Query("type") type: String
        ): Call<ColumnModel>

        @GET("documents")
        fun documents(
            @Query("login_name") login_name: String?,
            @Query("category_id") category_id: String,
            @Query("column_id") column_id: String,
            @Query("type") type: String,
            @Query("page_offset") page_offset: Int,
            @Query("page_size") page_size: String
        ): Call<DocumentModel>

    }
}
