/*
 * Declares the server's HTTP routes for Retrofit as suspend calls that return the decoded JSON
 * body, except comment, which returns the bare Response with its status, and view, which declares
 * no result.
 */
package dev.galtelix.miranner.data.api

import dev.galtelix.miranner.data.model.AppVersionDto
import dev.galtelix.miranner.data.model.ChatSendResponse
import dev.galtelix.miranner.data.model.LikeResponse
import dev.galtelix.miranner.data.model.VideoDetailResponse
import dev.galtelix.miranner.data.model.VideosResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The server's routes, relative to RetrofitProvider.baseUrl. */
interface ApiService {
    /**
     * Answered with the video lists; VideosResponse needs both the long and shorts keys, as
     * JsonAdaptersTest shows.
     */
    @GET("api/videos")
    suspend fun listVideos(): VideosResponse

    @GET("api/videos/{id}")
    suspend fun getVideo(@Path("id") id: Int): VideoDetailResponse

    @POST("api/videos/{id}/like")
    suspend fun like(@Path("id") id: Int): LikeResponse

    @POST("api/videos/{id}/view")
    suspend fun view(@Path("id") id: Int)

    /** A null parentId leaves the field out, so the comment is a top-level one. */
    @FormUrlEncoded
    @POST("api/videos/{id}/comments")
    suspend fun comment(
        @Path("id") videoId: Int,
        @Field("nickname") nickname: String,
        @Field("text") text: String,
        @Field("parent_id") parentId: Int?,
    ): Response<Unit>

    /**
     * Sent as a form body like comment; the answer's ok and error fields tell whether the message
     * went through.
     */
    @FormUrlEncoded
    @POST("api/chat/send")
    suspend fun sendChat(@Field("nickname") nickname: String, @Field("text") text: String): ChatSendResponse

    @GET("api/app/version")
    suspend fun appVersion(): AppVersionDto
}
