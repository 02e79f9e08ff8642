/*
 * Declares the server's HTTP endpoints as Retrofit methods. Each returns an unsent Call whose
 * address is the base URL plus the relative path, with @Path values put into the matching braces
 * by name, not by parameter order, and @Query values appended. Writes mostly take a prebuilt
 * RequestBody plus a caller-supplied header map, while most reads carry only fixed headers or
 * none. The two token methods post form fields to the same "token" path and decode an AccessToken.
 * Raw ResponseBody results leave parsing to the caller.
 */
package com.lornetia.innovat.gmuralwebmaestro.Retrofit;

import com.lornetia.innovat.gmuralwebmaestro.Models.AccessToken;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.Models.BandejaEntrada;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calendario;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calificaciones;
import com.lornetia.innovat.gmuralwebmaestro.Models.DetallesDeEntrega;
import com.lornetia.innovat.gmuralwebmaestro.Models.Grupos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Materias;
import com.lornetia.innovat.gmuralwebmaestro.Models.Periodos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Puerta;
import com.lornetia.innovat.gmuralwebmaestro.Models.Seccion;
import com.lornetia.innovat.gmuralwebmaestro.Models.Tareas;
import com.lornetia.innovat.gmuralwebmaestro.Models.Usuario;
import com.lornetia.innovat.gmuralwebmaestro.Models.dtoAvisoConfirmacion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiClientService {


    /**
     * Booleans are sent as the text true or false; for example user 5, cycle 3 and PrtLlave 2 give
     * api/v0.1/usuarios/5/ciclos/3/alumnos?PrtLlave=2&blnResponsable=true&blnTitular=false.
     */
    @GET("api/v0.1/usuarios/{llaveUsuario}/ciclos/{CicLlave}/alumnos")
    @Headers("Content-Type:application/json")
    Call<List<Alumnos>> getAlumnosVialidad(@Path("llaveUsuario")int llaveUsuario,@Path("CicLlave") int CicLlave,  @Query("PrtLlave")int PrtLlave, @Query("blnResponsable")boolean blnResponsable, @Query("blnTitular") boolean blnTitular);

    /**
     * Same path and filters as getAlumnosVialidad, with the search text added as q; Retrofit
     * leaves a null q out of the query string.
     */
    @GET("api/v0.1/usuarios/{llaveUsuario}/ciclos/{CicLlave}/alumnos")
    @Headers("Content-Type:application/json")
    Call<List<Alumnos>> getAlumnosBusqVialidad(@Path("llaveUsuario")int llaveUsuario,@Path("CicLlave") int CicLlave,  @Query("PrtLlave")int PrtLlave, @Query("blnResponsable")boolean blnResponsable, @Query("blnTitular") boolean blnTitular, @Query("q")String q);


    /**
     * Reads one student by key under the same user and cycle and decodes the reply as
     * DetallesDeEntrega, not as Alumnos.
     */
    @GET("api/v0.1/usuarios/{llaveUsuario}/ciclos/{CicLlave}/alumnos/{AluLlave}")
    @Headers("Content-Type:application/json")
    Call<DetallesDeEntrega>  getAlumnoDetalleVialidad(@Path("llaveUsuario")int llaveUsuario,@Path("CicLlave") int CicLlave, @Path("AluLlave")int  AluLlave);

    /**
     * The {id} placeholder is filled from idUsuario; the body must already be encoded by the
     * caller, since no converter runs on a RequestBody.
     */
    @POST("api/v0.1/usuarios/{id}/alumnos/{AluLlave}/push")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> postElistarAlumno(@Path("id")int idUsuario,@Path("AluLlave")int idAluLlave,@Body RequestBody cuerpo, @HeaderMap Map<String, String> headerMap);

   /**
    * Posts the prebuilt body for the user's entrega route; only the user key appears in the path,
    * so any student data must travel in the body.
    */
   @POST("api/v0.1/usuarios/{idUsuario}/alumnos/entrega")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> postEntregarAlumno(@Path("idUsuario")int idUsuario,@Body RequestBody cuerpo, @HeaderMap Map<String, String> headerMap);

    /**
     * Unlike the other student lists this one decodes into an ArrayList.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/alumnos")
    @Headers("Content-Type:application/json")
    Call<ArrayList<Alumnos>>  getAlumnosGrupos(@Path("CicLlave")int CicLlave,@Path("GruLlave") int GruLlave);


    /**
     * Logout carries no key in the path, so the user is identified only by the body and headers
     * the caller passes.
     */
    @POST("api/v0.1/usuarios/logout")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> postLogout(@Body RequestBody cuerpo, @HeaderMap Map<String, String> headerMap);

    /**
     * Lists the Puerta records for one staff key.
     */
    @GET("api/v0.1/personal/{llavePersonal}/puertas")
    @Headers("Content-Type:application/json")
    Call<List<Puerta>>  getPuertas(@Path("llavePersonal") int llavePersonal);



    /**
     * Password grant sent as form-urlencoded fields, with tenant and device ids as headers. The
     * arguments are positional strings, so grant_type comes third and username last; swapping them
     * sends wrong fields without any compile error.
     */
    @FormUrlEncoded
    @POST("token")
    Call<AccessToken> getNewAccessToken(@Header("X-Tenant-Id") String tenant,@Header("X-Dis-Id") String dispId, @Field("grant_type") String grant_type,
                                        @Field("client_id") String client_id, @Field("password") String password,
                                        @Field("client_secret") String client_secret, @Field("username") String username);

   /**
    * Refresh grant on the same path as getNewAccessToken, but grant_type is the fifth argument
    * here, so the two calls cannot share an argument order.
    */
   @FormUrlEncoded
   @POST("token")
   Call<AccessToken> getRefreshToken(@Header("X-Tenant-Id") String tenantId,@Header("X-Dis-Id") String dispId,
                                     @Field("client_id") String client_id, @Field("client_secret") String client_secret,
                                     @Field("grant_type") String grant_type,@Field("refresh_token") String refresh_token);

    /**
     * Fetches any address the caller gives; a relative one is resolved against the base URL, a
     * full one replaces it.
     */
    @GET
    Call<ResponseBody> getApisGet(@Url String url, @HeaderMap Map<String, String> headerMap);

    /**
     * The image address travels URL-encoded as the url query parameter of a fixed server route,
     * not as the request target.
     */
    @GET("api/v0.1/image_donwloading")
    Call<ResponseBody> getDownloadingImg(@Query("url")String url, @HeaderMap Map<String, String> headerMap);

    //Bandeja de entrada

    @GET("api/v0.2/personal/{llavePersonal}/avisos")
    Call<List<BandejaEntrada>> getBandejaEntradaPersonal(@Path("llavePersonal")int llavePersonal,@Query("PageSize")Integer pageSize, @Query("PageNumber")Integer pageNumber);



    /**
     * Mod=10 is built into the relative path, so every call sends it and callers cannot change it.
     */
    @GET("api/v0.2/personal/{llavePersonal}/avisos/{llaveAviso}/?Mod=10")
    Call<BandejaEntrada> getBandejaEntradaDetallePersonal(@Path("llavePersonal") int llavePersonal, @Path("llaveAviso") int llaveAviso);

    /**
     * DELETE and the POST below share one path, so the verb alone decides whether the favorite
     * mark is removed or added.
     */
    @DELETE("api/v0.1/personal/{llavePersonal}/avisos/{llaveAviso}/favorito")
    @Headers("Content-Type:application/json")
    Call<BandejaEntrada> getBandejaEntradaFavoritoDeletePersonal(@Path("llavePersonal")int llavePersonal,@Path("llaveAviso")int llaveAviso,@HeaderMap Map<String, String> headerMap);

    /**
     * Adds the favorite mark; the reply decodes into BandejaEntrada.
     */
    @POST("api/v0.1/personal/{llavePersonal}/avisos/{llaveAviso}/favorito")
    @Headers("Content-Type:application/json")
    Call<BandejaEntrada> getBandejaEntradaFavoritoPostPersonal(@Path("llavePersonal")int llavePersonal,@Path("llaveAviso")int llaveAviso,@HeaderMap Map<String, String> headerMap);

    /**
     * Sends the reader's answer to a notice and decodes the reply as dtoAvisoConfirmacion.
     */
    @POST("api/v0.1/personal/{PrsLlave}/avisos/{AviLlave}/confirmacion")
    @Headers("Content-Type:application/json")
    Call<dtoAvisoConfirmacion> postResultadoCircular(@Path("PrsLlave")int llavePersonal,@Path("AviLlave")int llaveAviso,@Body RequestBody cuerpo,@HeaderMap Map<String, String> headerMap);

    /**
     * Unlike getApisGet this takes no header map, so only headers the shared client adds are sent.
     */
    @GET
    Call<ResponseBody> getDownloadingFile(@Url String urlImg);




    /**
     * The file part is built by the caller with its own form name and filename; name is a separate
     * text part.
     */
    @Multipart
    @POST("api/v0.1/alumnos/{AluLlave}/fotografia")
    Call<ResponseBody> postAluImagen(@Path("AluLlave")int iAluLlave,@Part MultipartBody.Part file, @Part("name") RequestBody name, @HeaderMap Map<String, String> headerMap);





    /**
     * Hits the rubros route yet decodes into Seccion, the same type as getSeccionRubro, which hits
     * secciones.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/materias/{MatLlave}/periodos/{PerLlave}/rubros")
    Call<List<Seccion>> getSeccion(@Path("CicLlave")int CicLlave, @Path("GruLlave") int GruLlave, @Path("MatLlave") int MatLlave, @Path("PerLlave") int PerLLave);

    /**
     * Same four keys as getSeccion but the secciones route.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/materias/{MatLlave}/periodos/{PerLlave}/secciones")
    @Headers("Content-Type:application/json")
    Call<List<Seccion>> getSeccionRubro(@Path("CicLlave")int CicLlave, @Path("GruLlave") int GruLlave, @Path("MatLlave") int MatLlave, @Path("PerLlave") int PerLLave);

    /**
     * The only rubro grade read that also needs the staff key, between cycle and group in the
     * path.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/personal/{PrsLlave}/grupos/{GruLlave}/materias/{MatLlave}/periodos/{PerLlave}/rubros/{RgbLlave}/calificaciones")
    @Headers("Content-Type:application/json")
    Call<Calificaciones> getSeccionRubroDetalle(@Path("CicLlave")int CicLlave, @Path("PrsLlave") int llavePersonal, @Path("GruLlave") int GruLlave, @Path("MatLlave") int MatLlave, @Path("PerLlave") int PerLLave, @Path("RgbLlave") int RgbLlave);

    /**
     * Returns the raw reply, so the caller decides how to read whether the group has pending
     * calculations.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/calculospendientes")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> getGrupPendienteCalProm(@Path("CicLlave") int CicLlave, @Path("GruLlave") int GruLlave);

    /**
     * Asks the server to run the group's calculation; the body says what to calculate.
     */
    @POST("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/calcular")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> postCalculaPromedio(@Path("CicLlave") int CicLlave, @Path("GruLlave") int GruLlave, @Body RequestBody cuerpo, @HeaderMap Map<String, String> headerMap);


    /**
     * Groups in the cycle that still have pending calculations.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/grupos/calculospendientes")
    Call<List<Grupos>> getListGruposCalProm(@Path("CicLlave") int CicLlave);

    /**
     * Parameters come staff first, cycle second, the reverse of the path; binding is by name, so
     * the URL stays right.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/personal/{llavePersonal}/grupos")
    @Headers("Content-Type:application/json")
    Call<List<Grupos>> getListGrupos(@Path("llavePersonal")int llavePersonal, @Path("CicLlave") int CicLlave);



    /**
     * The second argument fills PrsLlave, so it takes a staff key.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/personal/{PrsLlave}/grupos/titular")
    Call<List<Grupos>> getListGruposTitular(@Path("CicLlave")int CicLlave, @Path("PrsLlave")int Titular);



    /**
     * Paged task list. A null pageSize or pageNumber is left out of the query, while Avance is a
     * primitive and is always sent, so a zero still filters. Materias and Periodos are passed as
     * single strings.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/personal/{llavePersonal}/grupos/{llavegrupo}/tareas")
    Call<List<Tareas>> getListTareasRevisar( @Path("llavePersonal") int llavePersonal,@Path("CicLlave") int CicLlave, @Path("llavegrupo") int llavegrupo,@Query("PageSize") Integer pageSize, @Query("PageNumber") Integer pageNumber, @Query("Materias") String sMaterias,@Query("Avance") int Avance, @Query("Periodos") String sPeriodos);



     /**
      * Grades for one task, decoded as a single Calificaciones object.
      */
     @GET("api/v0.1/ciclos/{CicLlave}/personal/{llavePersonal}/grupos/{llavegrupo}/tareas/{llaveTarea}/calificaciones")
      Call<Calificaciones> getTareasRevisarDetalle(@Path("llavePersonal") int llavePersonal,@Path("CicLlave") int CicLlave, @Path("llavegrupo") int llavegrupo,@Path("llaveTarea") int llaveTarea);

    /**
     * Raw reply for whether the group, subject and period have rubros.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/materias/{MatLlave}/periodos/{PerLlave}/tienerubros")
    @Headers("Content-Type:application/json")
    Call<ResponseBody>   getTieneRubros(@Path("CicLlave") int CicLlave, @Path("GruLlave")int GruLlave, @Path("MatLlave") int MatLlave, @Path("PerLlave") int PerLlave );


    /**
     * Updates a device record on the v0.2 route; id is the device key.
     */
    @PUT("api/v0.2/dispositivos/{id}")
    @Headers("Content-Type:application/json")
    Call<ResponseBody>   putDatosDispositivo(@Path("id")int id, @Body RequestBody cuerpo, @HeaderMap Map<String, String> headerMap);

    /**
     * Posts grades for a whole group, subject and period and decodes a list back.
     */
    @POST("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/materias/{MatLlave}/periodos/{PerLlave}/calificaciones")
    @Headers("Content-Type:application/json")
    Call<List<Calificaciones>> postCalificacionesGrupo(@Path("CicLlave")int CicLlave,@Path("GruLlave") int GruLlave,@Path("MatLlave") int MatLlave,@Path("PerLlave") int PerLlave,@Body RequestBody cuerpo, @HeaderMap Map<String, String> headerMap);


    /**
     * Same as postCalificacionesGrupo but scoped to one rubro by RgbLlave.
     */
    @POST("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/materias/{MatLlave}/periodos/{PerLlave}/rubros/{RgbLlave}/calificaciones")
    @Headers("Content-Type:application/json")
    Call<List<Calificaciones>> postCalificacionesPorRubro(@Path("CicLlave")int CicLlave,@Path("GruLlave") int GruLlave,@Path("MatLlave") int MatLlave,@Path("PerLlave") int PerLlave,@Path("RgbLlave") int RgbLlave, @Body RequestBody cuerpo,@HeaderMap Map<String, String> headerMap);

      /**
       * Reads the grades for direct capture as a single object, while the posts above return
       * lists.
       */
      @GET("api/v0.1/ciclos/{CicLlave}/grupos/{GruLlave}/materias/{MatLlave}/periodos/{PerLlave}/calificaciones")
      @Headers("Content-Type:application/json")
      Call<Calificaciones> getCalificacionesCapturaDirecta(@Path("CicLlave")int CicLlave, @Path("GruLlave") int GruLlave, @Path("MatLlave") int MatLlave, @Path("PerLlave") int PerLlave);

      //calendario
    @GET("api/movil/v0.1/personal/{llavePersonal}/eventos")
    Call<List<Calendario>> getCalendarioPersonal(@Path("llavePersonal") int llavePersonal);

    /**
     * As with the notice detail, Mod=10 is fixed in the path.
     */
    @GET("api/v0.1/personal/{llavePersonal}/eventos/{llaveEvento}/?Mod=10")
    Call<Calendario> getCalendarioDetallePersonal(@Path("llavePersonal") int llavePersonal, @Path("llaveEvento") int llaveEvento);


    //TAREAS
    @GET("api/v0.1/ciclos/{CicLlave}/personal/{PrsLlave}/grupos/{GruLlave}/periodos")
    Call<List<Periodos>> getPeriodos(@Path("PrsLlave")int PrsLlave, @Path("CicLlave")int CicLlave, @Path("GruLlave") int GruLlave);

    /**
     * Subjects the staff member has in the group, with the path keys bound by name.
     */
    @GET("api/v0.1/ciclos/{CicLlave}/personal/{PrsLlave}/grupos/{GruLlave}/materias")
    Call<List<Materias>> getMaterias(@Path("PrsLlave")int PrsLlave, @Path("CicLlave")int CicLlave, @Path("GruLlave") int GruLlave);

    /**
     * Creates a task in the cycle; the body is prebuilt JSON and the created Tareas is decoded
     * back.
     */
    @POST("api/v0.1/ciclos/{CicLlave}/tareas")
    @Headers("Content-Type:application/json")
    Call<Tareas> postTarea(@Path("CicLlave") int CicLlave, @Body RequestBody tarea,@HeaderMap Map<String, String> headerMap );

    /**
     * Replaces the task TarLlave in the cycle with the body.
     */
    @PUT("api/v0.1/ciclos/{CicLlave}/tareas/{TarLlave}")
    @Headers("Content-Type:application/json")
    Call<Tareas> putTarea(@Path("CicLlave") int CicLlave,@Path("TarLlave") int TarLlave, @Body RequestBody tarea,@HeaderMap Map<String, String> headerMap );


    /**
     * Deletes a task; the raw reply is returned.
     */
    @DELETE("api/v0.1/ciclos/{CicLlave}/tareas/{TarLlave}")
    @Headers("Content-Type:application/json")
    Call<ResponseBody> deleteTarea(@Path("CicLlave") int CicLlave,@Path("TarLlave") int TarLlave,@HeaderMap Map<String, String> headerMap);

    /**
     * Each map entry becomes one part named by its key, next to a json part holding the task text
     * passed through the Gson converter.
     */
    @Multipart
    @POST("api/v0.1/ciclos/{CicLlave}/tareas/{TarLlave}/archivos")
    Call<ResponseBody> postTareaFile( @Path("CicLlave") int llaveCiclo, @Path("TarLlave") int llaveTarea,@PartMap Map<String,RequestBody> map, @Part("json") String sTarea, @HeaderMap Map<String, String> headersMap);

    /**
     * Same shape as postAluImagen, but the image is attached to the task.
     */
    @Multipart
    @POST("api/v0.1/ciclos/{CicLlave}/tareas/{TarLlave}/imagen")
    Call<ResponseBody> postTareaImagen(@Path("CicLlave") int llaveCiclo, @Path("TarLlave") int llaveTarea,@Part MultipartBody.Part file, @Part("name") RequestBody name,@HeaderMap Map<String, String> headerMap);

 /**
  * Reads the user on the v0.2 route; the key used is a staff key.
  */
 @GET("api/v0.2/usuarios/{llavePersonal}")
       Call<Usuario> getUsuario(@Path("llavePersonal")int llavePersonal);

}
