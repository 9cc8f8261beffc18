/*
 * Singleton that owns two OkHttp clients and hands out Retrofit service proxies and Moshi JSON
 * helpers. The base client is assembled in init from one shared builder: application interceptors
 * force or bypass the cache and append default query arguments, network interceptors add logging
 * and the Rx-Token and API-VERSION headers, and the TLS context defers to the platform trust
 * manager. secretClient copies that client and adds an interceptor that folds every parameter into
 * a signed JSON POST encrypted by AesUtil. Every interceptor reads networkConfig at request time,
 * so assigning a new config changes tokens and arguments at once; the setter also rebuilds client
 * with a disk cache. Retrofit callbacks are posted to the main looper.
 */
package com.ixdalio.rx.network

import android.util.Log
import com.ixdalio.kit.network.AesUtil
import com.ixdalio.rx.network.converter.GsonSecretConverterFactory
import com.ixdalio.rx.network.converter.MoShiSecretConverFactory
import com.ixdalio.rx.network.interceptor.HttpLoggingInterceptor
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.ixdalio.rx.network.questionbank.PaperStatusAdapter
import com.squareup.moshi.Types
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit

/**
 * network模块的对外Api
 * 此处统一配置retrofit和okhttpclient
 * 以及统一配置json解析
 */
object Network {

    const val PAGE_SIZE = 10
    const val PAGE_SIZE_LARGE = 200

    /** Failure codes handed to callers: no usable answer (transport, empty body), or the server's refusal. */
    const val CODE_UNKNOWN = -1
    const val CODE_SERVICES_ERROR = -2

    /**
     * okhttp3 构建器
     */
    private val builder = OkHttpClient.Builder()

    /**
     * 单独配置，配合[Network.load]
     */
    var networkConfig = NetworkConfig()
        set(value) {
            field = value
            // The field is assigned first, so cacheFile comes from the new config; the cache holds
            // up to 10 * 1024 * 1024 = 10,485,760 bytes.
            builder.cache(Cache(networkConfig.cacheFile(), 10 * 1024 * 1024))
            // Only client is rebuilt. secretClient was copied from client once, during object
            // initialization, so it keeps the interceptors but not this cache, and services
            // already created by loadNoEncrypt keep the client they were given.
            client = builder.build()
        }

    /**
     * This first build runs before init has configured the builder, so it has no interceptors
     * until init replaces it. It must stay declared above secretClient, which copies whatever
     * client holds when it is initialized.
     */
    private var client: OkHttpClient = builder.build()

    /** Callbacks on the main thread, as Retrofit gives them on a device, also where it does not see Android. */
    private val mainThread = java.util.concurrent.Executor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
    /**
     * PaperStatusAdapter is added ahead of KotlinJsonAdapterFactory, so Moshi consults it first
     * for the types it handles; other Kotlin classes fall back to reflection.
     */
    private val moshi : Moshi = Moshi.Builder().add(PaperStatusAdapter()).add(KotlinJsonAdapterFactory()).build()

    /**
     * 获取H5的Baseurl
     *
     */
    val h5Url: String
        get() = serverUrl("https://portal.example/")

    /**
     * 获取资源文件的prefixUrl
     */
    val resUrl: String
        get() = serverUrl("http://res.example/customer/files/")

    /**
     * The system property app.server.url, when set, points every base at that server (the server
     * stand-in on this machine): https://api.example/user/ becomes <server>/rx/api/user/.
     */
    @JvmStatic
    fun serverUrl(fixedUrl: String): String {
        // Without the property, the fixed URL is returned untouched and never parsed.
        val server = System.getProperty("app.server.url") ?: return fixedUrl
        val url = fixedUrl.toHttpUrl()
        // Only the first host label is kept, and a trailing slash on the property is trimmed so a
        // single slash precedes rx; toHttpUrl throws IllegalArgumentException for a fixedUrl that
        // is not a valid http or https URL.
        return server.trimEnd('/') + "/rx/" + url.host.substringBefore('.') + url.encodedPath
    }

    init {
        /**
         * 证书校验交给系统默认的信任管理器
         */
        val defaultTrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                .apply { init(null as KeyStore?) }
                .trustManagers.filterIsInstance<X509TrustManager>().first()
        // Each chain check is delegated to the platform default, which adds only a debug log line;
        // first() above throws NoSuchElementException if the platform offers no X509TrustManager.
        val x509TrustManager = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {
                Log.d("X509TrustManager","checkClientTrusted: authType=$authType" )
                defaultTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<java.security.cert.X509Certificate>, authType: String) {
                Log.d("X509TrustManager", "checkServerTrusted: authType=$authType")
                defaultTrustManager.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> {
                return defaultTrustManager.acceptedIssuers
            }
        }
        var sc:SSLContext?=null
        try {
            sc = SSLContext.getInstance("TLS")
            // If TLS is unavailable, sc ends up null, and the apply block below leaves OkHttp's
            // default socket factory in place.
            sc!!.init(null, arrayOf<TrustManager>(x509TrustManager), SecureRandom())
        } catch (e: NoSuchAlgorithmException) {
            sc = null
        } catch (e: KeyManagementException) {
        }

        // At level NONE, this interceptor logs nothing as configured.
        val loggingInterceptor = HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.NONE)
                .setLoggerType(HttpLoggingInterceptor.LoggerType.NOENCRYPT)

        /**
         * 网络连接时拦截此处
         *
         * Rx-Token拦截器
         * 拦截器使用[HttpLoggingInterceptor]
         * 可修改拦截和日志的打印方式
         */
        builder.addNetworkInterceptor(loggingInterceptor as Interceptor)
                .addNetworkInterceptor(object : Interceptor {
                    // As a network interceptor, this runs on the request actually sent, after
                    // every application interceptor, including secretClient's rewritten POST.
                    // header() replaces existing values, so a non-blank token overwrites the
                    // Rx-Token set there, and a blank one leaves that header as it was.
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        val request = chain.request()
                        val builder = request.newBuilder()
                        var token: String = networkConfig.token()
                        if (!token.isNullOrBlank()) {
                            builder.header("Rx-Token", token)
                        }
                        builder.header("API-VERSION","V9")
                        return chain.proceed(builder.build())
                    }
                })
                /**
                 * 缓存处理的配置：无网络且请求带缓存设置时强制使用缓存
                 */
                .addInterceptor(object : Interceptor {
                    // With no network and a request that carries cache directives, the response
                    // must come from the cache, and OkHttp answers 504 when nothing is stored; in
                    // every other case the cache is bypassed for the fetch.
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        var request = chain.request()
                        // The request's directives are rendered as text, for example max-age=60,
                        // and the text is blank when the request sets none.
                        val oldCache = request.cacheControl.toString()
                        val isNetworkAvailable = networkConfig.isNetworkAvailable()

                        request = if (!isNetworkAvailable && oldCache.isNotBlank()) {
                            request.newBuilder()
                                    .cacheControl(CacheControl.FORCE_CACHE)
                                    .build()
                        } else {
                            request.newBuilder()
                                    .cacheControl(CacheControl.FORCE_NETWORK)
                                    .build()
                        }
                        return chain.proceed(request)
                                .newBuilder()
                                .header("Cache-Control", oldCache)
                                .removeHeader("Pragma")
                                .build()
                    }
                })
                /**
                 * 统一基础参数的拦截器
                 * 此拦截器在非加密下使用
                 */
                .addInterceptor(object : Interceptor {
                    // Non-POST requests get every default argument appended to the query. On the
                    // plain client, POST requests never receive them; on secretClient they are
                    // merged later. addQueryParameter appends, so a name already in the URL
                    // appears twice.
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        val request = chain.request()
                        val builder = request.url.newBuilder()

                        //判断方式，先不处理Post
                        return if (request.method == "POST") {
                            chain.proceed(request)
                        } else {
                            //获取默认参数
                            var map = networkConfig.defaultArgs()
                            map.keys.forEach {
                                builder.addQueryParameter(it, map[it])
                            }
                            val url = builder.build()
                            // Method and body are copied, so only the URL changes.
                            chain.proceed(
                                request.newBuilder().url(url).method(request.method, request.body).build()
                            )
                        }
                    }
                })
                .connectTimeout(1, TimeUnit.MINUTES)
                .apply {
                    // The custom context is installed only when it was created; the trust manager
                    // is passed with the factory, as OkHttp requires.
                    sc?.let {
                        val factory: SSLSocketFactory = sc.socketFactory
                        builder.sslSocketFactory(factory, x509TrustManager )
                    }
                }
        // Rebuilds client now that the builder holds all interceptors, the one-minute connect
        // timeout and the TLS settings.
        client = builder.build()

    }

    /**
     * 取得普通调用Api接口service对象
     */
    @JvmOverloads
    fun <T> load(service: Class<T>, baseUrl: String = "https://portal.example/"): T {
        // Requests go through secretClient and are converted by GsonSecretConverterFactory.
        // Retrofit requires the resolved base URL to end with a slash. @JvmOverloads lets Java
        // callers omit baseUrl.
        return Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .callbackExecutor(mainThread)
                .client(secretClient)
                .addConverterFactory(GsonSecretConverterFactory.create())
                .build()
                .create(service)
    }

    /**
     * 不加密的Api，可以自定义Baseurl
     */
    fun <T> loadNoEncrypt(service: Class<T>, baseUrl: String = "https://portal.example/"): T {
        // Reads client at call time, so a service created after networkConfig was assigned gets
        // the rebuilt client with its cache. Requests keep their own method and body and receive
        // default query arguments instead of being encrypted.
        return Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .callbackExecutor(mainThread)
                .client(client)
                .addConverterFactory(GsonSecretConverterFactory.create())
                .build()
                .create(service)
    }

    /**
     * 新的使用moshi解析ApiService
     */
    fun <T> createApi(service: Class<T>, baseUrl: String = "https://portal.example/"): T {
        // Uses this object's moshi, so PaperStatusAdapter applies to converted bodies; requests
        // still go through secretClient.
        return Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .callbackExecutor(mainThread)
                .client(secretClient)
                .addConverterFactory(MoShiSecretConverFactory.create(moshi))
                .build()
                .create(service)
    }

    /**
     * 新的freeapi，带加密
     */
    fun <T> secretApi(service: Class<T>, baseUrl: String = "https://portal.example/"): T {
        // Configured exactly like load, but without @JvmOverloads, so Java callers must pass
        // baseUrl.
        return Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .callbackExecutor(mainThread)
                .client(secretClient)
                .addConverterFactory(GsonSecretConverterFactory.create())
                .build()
                .create(service)
    }

    /**
     * 对外暴露多module直接操作json
     */
    fun <T> modelToJson(model: T, modelClass: Class<T>): String {
        // Shares the moshi used by createApi, so models serialize here as they do in Moshi-based
        // services.
        return moshi.adapter(modelClass).toJson(model)
    }

    /**
     * 对外暴露多module直接操作json
     */
    fun <T> jsonToModel(json: String, modelClass: Class<T>): T {
        // A JSON null literal yields a fresh instance through the no-argument constructor, which
        // throws for classes without one; malformed or mismatched JSON is not caught here.
        return moshi.adapter(modelClass).fromJson(json) ?: modelClass.newInstance()
    }

    fun <T> modelListToJson(model: List<T>, modelClass: Class<T>): String {
        // MutableList::class.java is java.util.List, so Moshi builds its collection adapter for
        // List of modelClass.
        return moshi.adapter<List<T>>(Types.newParameterizedType(
                MutableList::class.java, modelClass)).toJson(model)
    }

    fun <T> jsonToModelList(json: String, modelClass: Class<T>): List<T> {
        /**
         * 添加try catch 以防不可预计的错误
         */
        return try {
            // Malformed JSON raises JsonEncodingException, an IOException, and yields an empty
            // list, as does a null literal; a JsonDataException for a wrongly typed value is a
            // RuntimeException and still propagates.
            moshi.adapter<List<T>>(Types.newParameterizedType(
                    MutableList::class.java, modelClass)).fromJson(json) ?: mutableListOf()
        }catch (e : IOException){
            mutableListOf()
        }
    }

    /**
     *     加密请求服务使用的client
     */
    private val secretClient: OkHttpClient = run {
        // This runs after init because it is declared later, so client already carries the base
        // interceptors and TLS settings. newBuilder copies them, and the chain below adds to the
        // end.
        val dialog = HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.NONE)
                .setLoggerType(HttpLoggingInterceptor.LoggerType.ENCRYPTION)
        client.newBuilder()
                .addNetworkInterceptor(dialog as Interceptor)
                .addInterceptor(object : Interceptor {
                    // Runs after the copied cache and default-argument interceptors, so for a
                    // non-POST request the defaults already sit in the query and are read back
                    // here.
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        //所有请求统一转为加密的POST
                        /****获取原来的参数***/
                        //获取之前的request
                        val request = chain.request()
                        //获取之前的url
                        val url = request.url
                        //获取原来url的参数名称
                        val paramsName = url.queryParameterNames
                        // Only the first value of a repeated query name is kept.
                        val paramsMap = hashMapOf<String, String>()
                        //遍历参数名称获取参数的值并且装入map
                        for (key in paramsName) {
                            val value = url.queryParameter(key)
                            if (value != null) {
                                paramsMap[key] = value
                            }
                        }
                        /****获取原来的参数***/

                        /*****获取post的参数*/
                        val body = request.body
                        // Form fields overwrite same-named query values; any other body type
                        // contributes nothing and is discarded when the request is rebuilt.
                        if (body is okhttp3.FormBody) {
                            for (index in 0 until body.size) {
                                paramsMap[body.name(index)] = body.value(index)
                            }
                        }
                        /*****获取post的参数*/

                        paramsMap["timestamp"] = System.currentTimeMillis().toString()
                        //获取默认的基础参数
                        var baseParam = networkConfig.defaultArgs()
                        //合并
                        baseParam.keys.forEach {
                            // Defaults override query, form and timestamp entries with the same
                            // name; requestMethod is set afterwards from the original method.
                            baseParam[it]?.let { it1 -> paramsMap[it] = it1 }
                        }
                        //装入请求方式
                        paramsMap["requestMethod"] = request.method.uppercase(Locale.getDefault())
                        //装入sign
                        val sortedMap = paramsMap.toSortedMap()
                        var data = "test"//签名前缀
                        // The sign input is the prefix, then each key and value in ascending key
                        // order, then the suffix. With a=1, requestMethod=GET and timestamp=T, the
                        // text hashed is testa1requestMethodGETtimestampTtest. sign is added after
                        // hashing, so it is not part of its own input.
                        for ((key, value) in sortedMap) {
                            data += key
                            data += value
                        }
                        data = Util.md5(data + "test") //签名后缀
                        sortedMap["sign"] = data
                        //最后转成json然后加密
                        val json = Gson().toJson(sortedMap)
                        val encrypt = AesUtil.encrypt(json)
                        // If AesUtil.encrypt returns null, the !! throws NullPointerException and
                        // the call fails.
                        val encryptBody = encrypt!!.toRequestBody("application/json".toMediaTypeOrNull())
                        /*从原来的url中获取地址*/
                        val builder = url.newBuilder(url.encodedPath)
                        // Resolving encodedPath against the URL keeps scheme, host and path but
                        // drops the query, whose values now travel in the encrypted body; if
                        // resolution returns null, the original URL with its query is used.
                        val newUrl = builder?.build()?:url.newBuilder().build()
                        val token : String = networkConfig.token()
                        // Every request becomes a POST with a JSON content type. Rx-Token is set
                        // even when the token is empty; the copied token interceptor replaces it
                        // only with a non-blank value.
                        val newRequest = request.newBuilder()
                                .url(newUrl)
                                .post(encryptBody)
                                .header("Content-Type","application/json")
                                .header("API-VERSION","V9")
                                .header("Rx-Token",token)
                                .build()
                        return chain.proceed(newRequest)
                    }
                })
                .connectTimeout(1, TimeUnit.MINUTES)
                .callTimeout(1, TimeUnit.MINUTES)
                .build()
    }

    /**
     * OnCallBackListener list
     */
    interface OnResponseListener {
        /**
         * Each listener variant below inherits both failure callbacks and adds only its own
         * onSuccess shape.
         */
        fun onError(message: String)

        fun onFailure(status: Int, message: String)
    }

    // 这个接口用来返回网络请求回来的body 主要用于 data为string 但又要处理其他情况
    //如：获取男女后返回nick_name,signature
    interface OnResponseStringListener : OnResponseListener {
        fun onSuccess(text: String)
    }

    //这个接口用来返回网络请求回来的body 主要用于 data为image 的时候，使用
    interface OnResponseImageStringListener : OnResponseListener {
        /**
         * Same signature as OnResponseStringListener.onSuccess; the types differ only in name.
         */
        fun onSuccess(images: String)
    }

    interface OnResponseListListener<T> : OnResponseListener {
        /**
         * The result is nullable, so implementations must handle a success with no payload.
         */
        fun onSuccess(list: List<T>?)
    }

    interface OnResponseModelListener<T> : OnResponseListener {
        fun onSuccess(model: T?)
    }

    /**
     * 针对只需要获得网络请求是否成功的情况
     */
    interface OnResponseBaseListener : OnResponseListener {
        fun onSuccess()
    }

    interface OnResponseList2Listener<T1, T2> : OnResponseListener {
        /**
         * The two results are independent nullable values.
         */
        fun onSuccess(list1: List<T1>?, list2: List<T2>?)
    }

    interface OnResponseModel2Listener<T1, T2> : OnResponseListener {
        fun onSuccess(model1: T1?, model2: T2?)
    }
}
