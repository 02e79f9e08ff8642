package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Collator;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the school's REST server (the host behind RetrofitInstance.BASE_URL, base path
 * "gmural/server/"), built from the app's own calls (shared/API.md), and for the query endpoint
 * of the ai.api voice service (any POST whose path ends in "/query").
 *
 * State lives in memory, seeded from a JSON data file (stubs/server/datos.json); every write
 * (favourites, circular answers, enlist, delivery, grades, tasks, uploads, averages, devices,
 * logout) changes what later calls return. Paths in the data that start with "archivos/" are
 * files held by this server; answers name them as http://<host:port of the request>/gmural/server/archivos/...
 * Refusals: calculating a group with no averages pending answers false; a student photo that is
 * not a JPEG or PNG answers 415.
 *
 * Tokens: the password grant checks school (X-Tenant-Id header, or the form field "escuela"),
 * user and password; every other API call needs "Authorization: Bearer <access_token>" (401
 * otherwise). A token lives setDuracionToken seconds from its issue; lowering the lifetime also
 * shortens tokens already issued and raising it never lengthens them, so setDuracionToken(0)
 * followed by setDuracionToken(3600) expires the current token while the refresh grant hands out
 * a fresh one. The refresh token stays valid until logout; an unknown one answers 400.
 *
 * Start alone: java -cp <gson.jar>:<classes> servidor.ServidorEscuela <puerto> stubs/server/datos.json
 */
public class ServidorEscuela {

    private static final String BASE = "/gmural/server/";
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final Comparator<JsonObject> ORDEN_ALUMNOS = Comparator.comparing(
            (JsonObject a) -> s(a, "ApPaterno") + " " + s(a, "ApMaterno") + " " + s(a, "Nombre"), Collator.getInstance(new Locale("es", "MX")));

    private final HttpServer http;
    private final ExecutorService hilos = Executors.newCachedThreadPool();
    private final String strRutaDatos;
    private JsonArray escuelas;
    private final Map<Integer, JsonObject> archivos = new HashMap<>();
    private final Map<String, Acceso> accesos = new HashMap<>();
    private final Map<String, Sesion> refrescos = new HashMap<>();
    private long lngDuracionToken = 3600;
    private int intSiguiente = 100000;
    // Red caida (pruebas): cada conexion se cierra sin respuesta
    private boolean blnSinRed;

    // Datos de la peticion en curso (el manejador es synchronized)
    private String strBase;
    private int[] p = new int[8];

    private static class Sesion {
        JsonObject esc, usu;
        String strDisLlave, strRefresco;
    }

    private static class Acceso {
        Sesion s;
        long lngEmitido, lngExpira;
    }

    private static class FalloHttp extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int intCodigo;
        final JsonObject cuerpo = new JsonObject();
        FalloHttp(int intCodigo, String strMensaje) {
            super(strMensaje);
            this.intCodigo = intCodigo;
            cuerpo.addProperty("Message", strMensaje);
        }
    }

    public ServidorEscuela(int puerto, String rutaDatos) throws IOException {
        strRutaDatos = rutaDatos;
        reiniciar();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        http.createContext("/", this::mtdAtender);
        http.setExecutor(hilos);
        http.start();
    }

    /** Vuelve a los datos del archivo, sin sesiones abiertas (cada prueba empieza con el mismo estado). */
    public synchronized void reiniciar() throws IOException {
        JsonObject datos = parse(new String(Files.readAllBytes(Paths.get(strRutaDatos)), StandardCharsets.UTF_8)).getAsJsonObject();
        archivos.clear();
        accesos.clear();
        refrescos.clear();
        lngDuracionToken = 3600;
        blnSinRed = false;
        mtdFechas(datos);
        for (JsonElement a : datos.getAsJsonArray("Archivos")) {
            JsonObject o = a.getAsJsonObject();
            archivos.put(i(o, "Llave"), o);
        }
        escuelas = datos.getAsJsonArray("Escuelas");
        for (JsonElement e : escuelas) {
            for (JsonElement av : lst(e.getAsJsonObject(), "Avisos")) {
                JsonObject o = av.getAsJsonObject();
                if (!o.has("Favoritos")) o.add("Favoritos", new JsonArray());
                if (!o.has("Respuestas")) o.add("Respuestas", new JsonObject());
            }
        }
    }

    public static ServidorEscuela iniciar(int puerto, String rutaDatos) throws IOException {
        return new ServidorEscuela(puerto, rutaDatos);
    }

    public int getPuerto() {
        return http.getAddress().getPort();
    }

    /** Vida en segundos de los tokens de acceso; acorta tambien los ya emitidos, nunca los alarga. */
    public synchronized void setDuracionToken(long segundos) {
        lngDuracionToken = segundos;
        for (Acceso a : accesos.values()) {
            a.lngExpira = Math.min(a.lngExpira, a.lngEmitido + segundos * 1000);
        }
    }

    public synchronized void setSinRed(boolean bln) {
        blnSinRed = bln;
    }

    public static void main(String[] args) throws IOException {
        ServidorEscuela srv = iniciar(Integer.parseInt(args[0]), args[1]);
        System.out.println("ServidorEscuela en http://127.0.0.1:" + srv.getPuerto() + BASE);
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void mtdAtender(HttpExchange ex) throws IOException {
        if (blnSinRed) {
            ex.close();
            return;
        }
        try {
            String strMetodo = ex.getRequestMethod();
            String strRuta = ex.getRequestURI().getPath();
            byte[] cuerpo = ex.getRequestBody().readAllBytes();
            Map<String, String> q = mtdParametros(ex.getRequestURI().getRawQuery());
            String strHost = ex.getRequestHeaders().getFirst("Host");
            strBase = "http://" + (strHost != null ? strHost : "127.0.0.1:" + getPuerto()) + BASE;

            // Voice queries are answered before any token check, so this stub needs no
            // Authorization header for them, unlike the ai.api query service, which refuses a
            // query that does not carry the agent's client access token.
            if (strMetodo.equals("POST") && strRuta.endsWith("/query")) {
                mtdResponder(ex, 200, mtdConsultaVoz(cuerpo));
                return;
            }
            if (!strRuta.startsWith(BASE)) throw new FalloHttp(404, "No existe");
            String r = strRuta.substring(BASE.length()).replaceAll("/+$", "");
            if (r.startsWith("archivos/")) {
                mtdEnviarArchivo(ex, r);
                return;
            }
            if (r.equals("token") && strMetodo.equals("POST")) {
                mtdResponder(ex, 200, mtdToken(ex, mtdParametros(new String(cuerpo, StandardCharsets.UTF_8))));
                return;
            }
            String strAuth = ex.getRequestHeaders().getFirst("Authorization");
            String strToken = strAuth != null && strAuth.startsWith("Bearer ") ? strAuth.substring(7).trim() : "";
            Acceso a = accesos.get(strToken);
            if (a == null || java.time.Instant.now().toEpochMilli() >= a.lngExpira) {
                throw new FalloHttp(401, "Authorization has been denied for this request.");
            }
            if (strMetodo.equals("GET") && r.equals("api/v0.1/image_donwloading")) {
                String strUrl = q.getOrDefault("url", "");
                int intPos = strUrl.indexOf(BASE + "archivos/");
                if (intPos < 0) throw new FalloHttp(404, "No existe");
                mtdEnviarArchivo(ex, strUrl.substring(intPos + BASE.length()));
                return;
            }
            mtdResponder(ex, 200, mtdDespachar(strMetodo + " " + r, q, cuerpo, a));
        } catch (FalloHttp f) {
            mtdResponder(ex, f.intCodigo, f.cuerpo);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("Message", String.valueOf(e));
            mtdResponder(ex, 500, o);
        }
    }

    private void mtdResponder(HttpExchange ex, int intCodigo, JsonElement json) throws IOException {
        String strTexto = gson.toJson(json).replace("\"archivos/", "\"" + strBase + "archivos/");
        mtdEnviar(ex, intCodigo, "application/json; charset=utf-8", strTexto.getBytes(StandardCharsets.UTF_8));
    }

    private void mtdEnviar(HttpExchange ex, int intCodigo, String strTipo, byte[] datos) throws IOException {
        ex.getResponseHeaders().set("Content-Type", strTipo);
        ex.sendResponseHeaders(intCodigo, datos.length == 0 ? -1 : datos.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(datos);
        }
    }

    private void mtdEnviarArchivo(HttpExchange ex, String r) throws IOException {
        String[] seg = r.split("/");
        JsonObject arc = seg.length > 1 && seg[1].matches("\\d+") ? archivos.get(Integer.parseInt(seg[1])) : null;
        if (arc == null) throw new FalloHttp(404, "No existe el archivo");
        byte[] datos = arc.has("Base64") ? Base64.getDecoder().decode(s(arc, "Base64")) : s(arc, "Texto").getBytes(StandardCharsets.UTF_8);
        String strTipo = URLConnection.guessContentTypeFromName(s(arc, "Nombre"));
        mtdEnviar(ex, 200, strTipo != null ? strTipo : "application/octet-stream", datos);
    }

    private static Map<String, String> mtdParametros(String strQuery) {
        Map<String, String> m = new HashMap<>();
        if (strQuery == null || strQuery.isEmpty()) return m;
        for (String par : strQuery.split("&")) {
            int k = par.indexOf('=');
            String n = k < 0 ? par : par.substring(0, k), v = k < 0 ? "" : par.substring(k + 1);
            m.put(URLDecoder.decode(n, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Compara "METODO ruta" con un patron donde * es un segmento numerico, que queda en p[]. */
    private boolean es(String strPeticion, String strPatron) {
        String[] a = strPeticion.split("[ /]"), b = strPatron.split("[ /]");
        if (a.length != b.length) return false;
        int n = 0;
        for (int k = 0; k < a.length; k++) {
            if (b[k].equals("*")) {
                if (!a[k].matches("-?\\d+")) return false;
                p[n++] = Integer.parseInt(a[k]);
            } else if (!a[k].equals(b[k])) {
                return false;
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ token

    private JsonObject mtdToken(HttpExchange ex, Map<String, String> f) {
        Sesion s;
        String strGrant = f.getOrDefault("grant_type", "");
        if (strGrant.equals("password")) {
            String strEscuela = ex.getRequestHeaders().getFirst("X-Tenant-Id");
            if (strEscuela == null || strEscuela.trim().isEmpty()) strEscuela = f.getOrDefault("escuela", "");
            JsonObject esc = null, usu = null;
            for (JsonElement e : escuelas) {
                if (mtdNormal(s(e.getAsJsonObject(), "Nombre")).equals(mtdNormal(strEscuela))) esc = e.getAsJsonObject();
            }
            if (esc != null) {
                for (JsonElement u : lst(esc, "Usuarios")) {
                    JsonObject o = u.getAsJsonObject();
                    if (s(o, "Cuenta").equalsIgnoreCase(f.getOrDefault("username", "").trim()) && s(o, "Clave").equals(f.get("password"))) usu = o;
                }
            }
            if (usu == null) return mtdErrorToken("invalid_grant", "La escuela, el usuario o la contraseña son incorrectos.");
            String strDisId = String.valueOf(ex.getRequestHeaders().getFirst("X-Dis-Id"));
            JsonObject dis = null;
            for (JsonElement d : lst(esc, "Dispositivos")) {
                if (s(d.getAsJsonObject(), "DisId").equals(strDisId)) dis = d.getAsJsonObject();
            }
            if (dis == null) {
                dis = new JsonObject();
                dis.addProperty("Llave", intSiguiente++);
                dis.addProperty("DisId", strDisId);
                esc.getAsJsonArray("Dispositivos").add(dis);
            }
            s = new Sesion();
            s.esc = esc;
            s.usu = usu;
            s.strDisLlave = s(dis, "Llave");
            s.strRefresco = UUID.randomUUID().toString().replace("-", "");
            refrescos.put(s.strRefresco, s);
        } else if (strGrant.equals("refresh_token")) {
            s = refrescos.get(f.getOrDefault("refresh_token", ""));
            if (s == null) return mtdErrorToken("invalid_grant", "El refresh token no es válido.");
        } else {
            return mtdErrorToken("unsupported_grant_type", strGrant);
        }
        Acceso a = new Acceso();
        a.s = s;
        // Reloj real: en las pruebas Robolectric cambia System.currentTimeMillis por su reloj simulado
        a.lngEmitido = java.time.Instant.now().toEpochMilli();
        a.lngExpira = a.lngEmitido + lngDuracionToken * 1000;
        String strAcceso = UUID.randomUUID().toString().replace("-", "");
        accesos.put(strAcceso, a);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", strAcceso);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", lngDuracionToken);
        o.addProperty("refresh_token", s.strRefresco);
        o.addProperty("userId", s(s.usu, "Llave"));
        o.addProperty("disLlave", s.strDisLlave);
        return o;
    }

    private static JsonObject mtdErrorToken(String strError, String strDescripcion) {
        FalloHttp f = new FalloHttp(400, strDescripcion);
        f.cuerpo.remove("Message");
        f.cuerpo.addProperty("error", strError);
        f.cuerpo.addProperty("error_description", strDescripcion);
        throw f;
    }

    private static String mtdNormal(String str) {
        return str.replace(" ", "").trim().toLowerCase();
    }

    // ------------------------------------------------------------------ API

    private JsonElement mtdDespachar(String r, Map<String, String> q, byte[] cuerpo, Acceso acc) {
        JsonObject esc = acc.s.esc;
        int intPrs = i(acc.s.usu.getAsJsonObject("Personal"), "Llave");
        String strCuerpo = new String(cuerpo, StandardCharsets.UTF_8).trim();

        // Sesion y usuario
        if (es(r, "GET api/v0.2/usuarios/*")) return mtdUsuario(esc, p[0]);
        if (es(r, "POST api/v0.1/usuarios/logout")) {
            accesos.values().removeIf(a -> a.s == acc.s);
            refrescos.remove(acc.s.strRefresco);
            return bool(true);
        }
        if (es(r, "PUT api/v0.2/dispositivos/*") || es(r, "GET api/v0.2/dispositivos/*")) {
            JsonObject dis = buscar(esc, "Dispositivos", p[0]);
            if (dis == null) throw new FalloHttp(404, "No existe el dispositivo");
            if (r.startsWith("PUT")) {
                JsonObject b = obj(strCuerpo);
                for (String k : b.keySet()) if (!k.equals("Llave")) dis.add(k, b.get(k));
            }
            return dis;
        }

        // Ciclos y grupos
        if (es(r, "GET api/v0.1/ciclos/*/personal/*/grupos")) return mtdGrupos(esc, p[0], p[1], false, false);
        if (es(r, "GET api/v0.1/ciclos/*/personal/*/grupos/titular")) return mtdGrupos(esc, p[0], p[1], true, false);
        if (es(r, "GET api/v0.1/ciclos/*/grupos/calculospendientes")) return mtdGrupos(esc, p[0], intPrs, false, true);
        if (es(r, "GET api/v0.1/ciclos/*/grupos/*/calculospendientes")) return bool(b(grupo(esc, p[1]), "CalcularPromedio"));
        if (es(r, "POST api/v0.1/ciclos/*/grupos/*/calcular")) return bool(mtdCalcular(esc, grupo(esc, p[1])));
        if (es(r, "GET api/v0.1/ciclos/*/grupos/*/alumnos")) {
            JsonArray l = new JsonArray();
            for (JsonObject al : alumnosGrupo(esc, p[1])) l.add(mtdAlumno(al));
            return l;
        }
        if (es(r, "POST api/v0.1/alumnos/*/fotografia")) {
            JsonObject al = alumno(esc, p[0]);
            for (Object[] parte : mtdPartes(cuerpo, strCuerpo)) {
                if (parte[1] == null) continue;
                byte[] datos = (byte[]) parte[2];
                // Solo JPEG o PNG
                if (datos.length < 2 || !(datos[0] == (byte) 0xFF && datos[1] == (byte) 0xD8 || datos[0] == (byte) 0x89 && datos[1] == 'P')) {
                    throw new FalloHttp(415, "La fotografía no es una imagen");
                }
                al.addProperty("RutaLogo", mtdGuardarArchivo((String) parte[1], datos));
            }
            return mtdAlumno(al);
        }

        // Avisos
        if (es(r, "GET api/v0.2/personal/*/avisos")) {
            JsonArray l = new JsonArray();
            for (JsonElement av : mtdPagina(lst(esc, "Avisos"), q)) l.add(mtdAviso(av.getAsJsonObject(), p[0]));
            return l;
        }
        if (es(r, "GET api/v0.2/personal/*/avisos/*")) return mtdAviso(aviso(esc, p[1]), p[0]);
        if (es(r, "POST api/v0.1/personal/*/avisos/*/favorito") || es(r, "DELETE api/v0.1/personal/*/avisos/*/favorito")) {
            JsonObject av = aviso(esc, p[1]);
            JsonArray fav = av.getAsJsonArray("Favoritos");
            fav.remove(new JsonPrimitive(p[0]));
            if (r.startsWith("POST")) fav.add(p[0]);
            return mtdAviso(av, p[0]);
        }
        if (es(r, "POST api/v0.1/personal/*/avisos/*/confirmacion")) {
            JsonObject resp = obj(strCuerpo);
            resp.addProperty("AviLlave", p[1]);
            aviso(esc, p[1]).getAsJsonObject("Respuestas").add(String.valueOf(p[0]), resp);
            return resp;
        }

        // Calendario
        if (es(r, "GET api/movil/v0.1/personal/*/eventos")) return mtdEventos(esc);
        if (es(r, "GET api/v0.1/personal/*/eventos/*")) {
            JsonObject ev = buscar(esc, "Eventos", p[1]);
            if (ev == null) throw new FalloHttp(404, "No existe el evento");
            return ev;
        }

        // Vialidad
        if (es(r, "GET api/v0.1/personal/*/puertas")) return esc.getAsJsonArray("Puertas");
        if (es(r, "GET api/v0.1/usuarios/*/ciclos/*/alumnos")) return mtdAlumnosVialidad(esc, buscar(esc, "Usuarios", p[0]), p[1], q);
        if (es(r, "GET api/v0.1/usuarios/*/ciclos/*/alumnos/*")) return mtdDetalleEntrega(esc, alumno(esc, p[2]));
        if (es(r, "POST api/v0.1/usuarios/*/alumnos/*/push")) {
            JsonObject al = alumno(esc, p[1]);
            if (i(al, "Estatus") != 2) al.addProperty("Estatus", 0);
            return mtdAlumno(al);
        }
        if (es(r, "POST api/v0.1/usuarios/*/alumnos/entrega")) {
            JsonObject b = obj(strCuerpo);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            for (JsonElement e : lst(b, "Alumnos")) {
                JsonObject al = alumno(esc, i(e.getAsJsonObject(), "Llave"));
                JsonObject ent = new JsonObject();
                for (String k : new String[]{"FarLlave", "AutLlave", "PrtLlave", "PrsLlave"}) ent.addProperty(k, i(b, k));
                ent.addProperty("Fecha", sdf.format(new java.util.Date()));
                al.add("Entrega", ent);
                al.addProperty("Estatus", 2);
            }
            return bool(true);
        }

        // Tareas
        if (es(r, "GET api/v0.1/ciclos/*/personal/*/grupos/*/tareas")) {
            List<Integer> mats = enteros(q.get("Materias")), pers = enteros(q.get("Periodos"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : lst(esc, "Tareas")) {
                JsonObject t = e.getAsJsonObject();
                if (i(t, "CicLlave") == p[0] && i(t, "PrsLlave") == p[1] && i(t, "GruLlave") == p[2]
                        && (mats.isEmpty() || mats.contains(i(t, "MatLlave"))) && (pers.isEmpty() || pers.contains(i(t, "PerLlave")))) {
                    l.add(t);
                }
            }
            l.sort(Comparator.comparingInt((JsonObject t) -> -i(t, "Llave")));
            JsonArray todas = new JsonArray(), res = new JsonArray();
            l.forEach(todas::add);
            for (JsonElement t : mtdPagina(todas, q)) res.add(mtdTarea(esc, t.getAsJsonObject()));
            return res;
        }
        if (es(r, "GET api/v0.1/ciclos/*/personal/*/grupos/*/tareas/*/calificaciones")) {
            JsonObject t = tarea(esc, p[3]);
            JsonObject o = mtdHojaCalif(esc, i(t, "GruLlave"), i(t, "MatLlave"), i(t, "PerLlave"), i(t, "RgbLlave"), p[3]);
            o.add("Tarea", mtdTarea(esc, t));
            return o;
        }
        if (es(r, "GET api/v0.1/ciclos/*/personal/*/grupos/*/materias")) {
            JsonArray l = new JsonArray();
            for (JsonElement m : lst(grupo(esc, p[2]), "Materias")) l.add(solo(buscar(esc, "Materias", m.getAsInt()), "Llave", "Descripcion", "Codigo"));
            return l;
        }
        if (es(r, "GET api/v0.1/ciclos/*/personal/*/grupos/*/periodos")) {
            JsonArray l = new JsonArray();
            for (JsonObject per : periodosCiclo(esc, i(grupo(esc, p[2]), "CicLlave"))) l.add(solo(per, "Llave", "Descripcion"));
            return l;
        }
        if (es(r, "GET api/v0.1/ciclos/*/grupos/*/materias/*/periodos/*/rubros")) {
            JsonArray l = new JsonArray();
            for (JsonObject sec : secciones(esc, p[2])) {
                for (JsonElement rb : lst(sec, "Rubros")) l.add(solo(rb.getAsJsonObject(), "Llave", "Nombre"));
            }
            return l;
        }
        if (es(r, "GET api/v0.1/ciclos/*/grupos/*/materias/*/periodos/*/secciones")) return mtdSecciones(esc, p[1], p[2], p[3]);
        if (es(r, "GET api/v0.1/ciclos/*/grupos/*/materias/*/periodos/*/tienerubros")) {
            JsonObject o = new JsonObject();
            o.addProperty("blnTieneRubros", !secciones(esc, p[2]).isEmpty());
            return o;
        }
        if (es(r, "POST api/v0.1/ciclos/*/tareas")) {
            JsonObject b = obj(strCuerpo);
            JsonObject t = new JsonObject();
            t.addProperty("Llave", intSiguiente++);
            t.addProperty("CicLlave", p[0]);
            t.addProperty("PrsLlave", i(b, "PrsLlave") != 0 ? i(b, "PrsLlave") : intPrs);
            t.addProperty("Ruta", "");
            t.add("Archivos", new JsonArray());
            mtdDatosTarea(t, b);
            esc.getAsJsonArray("Tareas").add(t);
            return mtdTarea(esc, t);
        }
        if (es(r, "PUT api/v0.1/ciclos/*/tareas/*")) {
            JsonObject t = tarea(esc, p[1]);
            JsonObject b = obj(strCuerpo);
            mtdDatosTarea(t, b);
            for (JsonElement e : lst(b, "ArchivosEliminar")) {
                int intLlave = i(e.getAsJsonObject(), "Llave");
                quitar(t.getAsJsonArray("Archivos"), x -> i(x, "Llave") == intLlave);
            }
            String strRuta = b.has("Ruta") ? s(b, "Ruta") : "";
            if (strRuta.startsWith(strBase)) strRuta = strRuta.substring(strBase.length());
            if (strRuta.isEmpty() || strRuta.startsWith("archivos/")) t.addProperty("Ruta", strRuta);
            return mtdTarea(esc, t);
        }
        if (es(r, "DELETE api/v0.1/ciclos/*/tareas/*")) {
            JsonObject t = tarea(esc, p[1]);
            esc.getAsJsonArray("Tareas").remove(t);
            int intTarBorrar = p[1];
            quitar(esc.getAsJsonArray("Calificaciones"), c -> i(c, "TarLlave") == intTarBorrar);
            return bool(true);
        }
        if (es(r, "POST api/v0.1/ciclos/*/tareas/*/imagen") || es(r, "POST api/v0.1/ciclos/*/tareas/*/archivos")) {
            JsonObject t = tarea(esc, p[1]);
            for (Object[] parte : mtdPartes(cuerpo, strCuerpo)) {
                if (parte[1] == null) continue;
                String strRuta = mtdGuardarArchivo((String) parte[1], (byte[]) parte[2]);
                if (r.endsWith("/imagen")) {
                    t.addProperty("Ruta", strRuta);
                } else {
                    JsonObject arc = new JsonObject();
                    arc.addProperty("Llave", Integer.parseInt(strRuta.split("/")[1]));
                    arc.addProperty("Nombre", (String) parte[1]);
                    arc.addProperty("Ruta", strRuta);
                    t.getAsJsonArray("Archivos").add(arc);
                }
            }
            return mtdTarea(esc, t);
        }

        // Calificaciones
        if (es(r, "GET api/v0.1/ciclos/*/personal/*/grupos/*/materias/*/periodos/*/rubros/*/calificaciones")) {
            return mtdHojaCalif(esc, p[2], p[3], p[4], p[5], 0);
        }
        if (es(r, "POST api/v0.1/ciclos/*/grupos/*/materias/*/periodos/*/rubros/*/calificaciones")) {
            return mtdGuardarCalif(esc, p[1], p[2], p[3], p[4], strCuerpo);
        }
        if (es(r, "GET api/v0.1/ciclos/*/grupos/*/materias/*/periodos/*/calificaciones")) {
            JsonObject hoja = mtdHojaCalif(esc, p[1], p[2], p[3], 0, 0);
            JsonArray lAlu = new JsonArray();
            for (JsonElement fila : hoja.getAsJsonArray("Calificaciones")) {
                JsonObject al = copia(fila.getAsJsonObject().getAsJsonObject("Alumno"));
                al.addProperty("PerLlave", p[3]);
                JsonArray cal = new JsonArray();
                cal.add(fila);
                al.add("Calificaciones", cal);
                lAlu.add(al);
            }
            JsonObject o = new JsonObject();
            o.add("Alumnos", lAlu);
            o.add("Letras", hoja.get("Letras"));
            o.add("Captura", hoja.get("Captura"));
            JsonArray pers = new JsonArray();
            for (JsonObject per : periodosCiclo(esc, i(grupo(esc, p[1]), "CicLlave"))) pers.add(solo(per, "Llave", "Descripcion"));
            o.add("Periodos", pers);
            return o;
        }
        if (es(r, "POST api/v0.1/ciclos/*/grupos/*/materias/*/periodos/*/calificaciones")) {
            return mtdGuardarCalif(esc, p[1], p[2], p[3], 0, strCuerpo);
        }
        throw new FalloHttp(404, "No existe " + r);
    }

    // ------------------------------------------------------------------ respuestas

    private JsonObject mtdUsuario(JsonObject esc, int intUsu) {
        JsonObject u = buscar(esc, "Usuarios", intUsu);
        if (u == null) throw new FalloHttp(404, "No existe el usuario");
        JsonObject o = new JsonObject();
        o.addProperty("Llave", intUsu);
        JsonObject uu = new JsonObject();
        uu.addProperty("Llave", intUsu);
        uu.add("Personal", u.get("Personal"));
        o.add("Usuario", uu);
        o.add("Personal", u.get("Personal"));
        o.add("Ciclos", esc.get("Ciclos"));
        for (String k : new String[]{"MainColor", "AccentColor", "Imagen"}) o.add(k, esc.get(k));
        for (String k : new String[]{"PersonalVialidad", "PersonalTareas"}) o.add(k, u.get(k));
        return o;
    }

    private JsonArray mtdGrupos(JsonObject esc, int intCic, int intPrs, boolean blnTitular, boolean blnPendientes) {
        JsonArray l = new JsonArray();
        for (JsonElement e : lst(esc, "Grupos")) {
            JsonObject g = e.getAsJsonObject();
            boolean blnEsSuyo = blnTitular ? i(g, "Titular") == intPrs : lst(g, "Maestros").contains(new JsonPrimitive(intPrs));
            if (i(g, "CicLlave") == intCic && blnEsSuyo && (!blnPendientes || b(g, "CalcularPromedio"))) {
                l.add(solo(g, "Llave", "CicLlave", "Codigo", "Valor", "Unidad", "Nivel", "CalcularPromedio"));
            }
        }
        return l;
    }

    private JsonObject mtdAviso(JsonObject av, int intPrs) {
        JsonObject o = solo(av, "Llave", "Titulo", "Contenido", "Creacion", "Etiquetas", "Archivos", "Fijo", "blnComentarios",
                "PhComentarios", "blnConfirmacion", "PhConfirmacion", "blnFirma", "PhFirma");
        if (!o.has("Etiquetas")) o.add("Etiquetas", new JsonArray());
        if (!o.has("Archivos")) o.add("Archivos", new JsonArray());
        o.addProperty("blnArchivos", o.getAsJsonArray("Archivos").size() > 0);
        o.addProperty("Favorito", lst(av, "Favoritos").contains(new JsonPrimitive(intPrs)));
        JsonElement resp = av.getAsJsonObject("Respuestas").get(String.valueOf(intPrs));
        o.addProperty("Confirmado", resp != null);
        if (resp != null) o.add("Respuesta", resp);
        return o;
    }

    private JsonArray mtdEventos(JsonObject esc) {
        List<JsonElement> evs = new ArrayList<>();
        lst(esc, "Eventos").forEach(evs::add);
        evs.sort(Comparator.comparing((JsonElement e) -> s(e.getAsJsonObject(), "Inicio")));
        Map<String, JsonArray> meses = new LinkedHashMap<>();
        SimpleDateFormat sdfMes = new SimpleDateFormat("MMMM", new Locale("es", "MX"));
        for (JsonElement e : evs) {
            JsonObject ev = e.getAsJsonObject();
            String strInicio = s(ev, "Inicio");
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(strInicio.substring(0, 4)), Integer.parseInt(strInicio.substring(5, 7)) - 1, 1);
            String strMes = sdfMes.format(c.getTime()) + " de " + strInicio.substring(0, 4);
            meses.computeIfAbsent(strMes, k -> new JsonArray())
                    .add(solo(ev, "Llave", "Inicio", "Titulo", "Color", "TodoDia", "TiempoInicio", "TiempoFin"));
        }
        JsonArray l = new JsonArray();
        for (Map.Entry<String, JsonArray> m : meses.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("Fecha", m.getKey());
            o.add("Eventos", m.getValue());
            l.add(o);
        }
        return l;
    }

    private JsonObject mtdAlumno(JsonObject al) {
        JsonObject o = solo(al, "Llave", "Nombre", "ApPaterno", "ApMaterno", "RutaLogo", "CicLlave", "GruLlave", "Estatus", "blnPermiso");
        if (!o.has("RutaLogo")) o.addProperty("RutaLogo", "");
        return o;
    }

    private JsonArray mtdAlumnosVialidad(JsonObject esc, JsonObject usu, int intCic, Map<String, String> q) {
        int intPrs = i(usu.getAsJsonObject("Personal"), "Llave");
        boolean blnResponsable = "true".equals(q.get("blnResponsable")), blnTitular = "true".equals(q.get("blnTitular"));
        String strBusca = mtdSinAcentos(q.getOrDefault("q", "").trim());
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : lst(esc, "Alumnos")) {
            JsonObject al = e.getAsJsonObject();
            String strNombre = mtdSinAcentos(s(al, "Nombre") + " " + s(al, "ApPaterno") + " " + s(al, "ApMaterno"));
            boolean blnVe = blnResponsable || (blnTitular && i(grupo(esc, i(al, "GruLlave")), "Titular") == intPrs);
            if (i(al, "CicLlave") == intCic && blnVe && strNombre.contains(strBusca)) l.add(al);
        }
        l.sort(ORDEN_ALUMNOS);
        JsonArray res = new JsonArray();
        for (JsonObject al : l) res.add(mtdAlumno(al));
        return res;
    }

    private JsonObject mtdDetalleEntrega(JsonObject esc, JsonObject al) {
        JsonObject fam = buscar(esc, "Familias", i(al, "FamLlave"));
        JsonObject o = new JsonObject();
        JsonArray alumnos = new JsonArray();
        for (JsonElement e : lst(esc, "Alumnos")) {
            JsonObject h = e.getAsJsonObject();
            if (h == al || (i(h, "FamLlave") == i(al, "FamLlave") && i(h, "CicLlave") == i(al, "CicLlave") && i(h, "Estatus") != 2)) {
                JsonObject x = mtdAlumno(h);
                x.addProperty("Seleccionado", h == al);
                alumnos.add(x);
            }
        }
        o.add("Alumnos", alumnos);
        JsonObject ent = al.getAsJsonObject("Entrega");
        o.addProperty("blnEntregado", ent != null);
        JsonArray fams = new JsonArray(), autos = new JsonArray();
        for (JsonElement f : lst(fam, "Familiares")) {
            if (ent == null || i(f.getAsJsonObject(), "Llave") == i(ent, "FarLlave")) {
                JsonObject x = copia(f.getAsJsonObject());
                x.addProperty("Seleccionado", ent != null);
                fams.add(x);
            }
        }
        for (JsonElement a : lst(fam, "Autos")) {
            if (ent == null || i(a.getAsJsonObject(), "Llave") == i(ent, "AutLlave")) {
                JsonObject x = copia(a.getAsJsonObject());
                x.addProperty("Seleccionado", ent != null);
                autos.add(x);
            }
        }
        o.add("Familiares", fams);
        o.add("Autos", autos);
        if (ent != null) {
            o.add("Puerta", buscar(esc, "Puertas", i(ent, "PrtLlave")));
            o.add("Fecha", ent.get("Fecha"));
        }
        return o;
    }

    private JsonObject mtdTarea(JsonObject esc, JsonObject t) {
        JsonObject o = copia(t);
        if (!o.has("Ruta")) o.addProperty("Ruta", "");
        o.addProperty("TieneArchivos", lst(t, "Archivos").size() > 0);
        o.add("Materia", solo(buscar(esc, "Materias", i(t, "MatLlave")), "Llave", "Descripcion"));
        o.add("Periodo", solo(buscar(esc, "Periodos", i(t, "PerLlave")), "Llave", "Descripcion"));
        List<JsonObject> alumnos = alumnosGrupo(esc, i(t, "GruLlave"));
        int intCalificados = 0;
        for (JsonObject al : alumnos) {
            if (!valor(esc, i(al, "Llave"), 0, 0, 0, i(t, "Llave")).isEmpty()) intCalificados++;
        }
        o.addProperty("Porcentaje", alumnos.isEmpty() ? 0 : intCalificados * 100 / alumnos.size());
        return o;
    }

    private void mtdDatosTarea(JsonObject t, JsonObject b) {
        for (String k : new String[]{"Titulo", "Contenido"}) if (b.has(k)) t.add(k, b.get(k));
        for (String k : new String[]{"Inicio", "Fin"}) if (b.has(k)) t.addProperty(k, mtdFechaCliente(s(b, k)));
        for (String k : new String[]{"GruLlave", "MatLlave", "PerLlave", "RgbLlave"}) if (i(b, k) != 0) t.addProperty(k, i(b, k));
    }

    /** Fechas que manda el cliente: MM-dd-yyyy (crear, editar y reutilizar), o ya en formato del servidor. */
    private static String mtdFechaCliente(String str) {
        Matcher m = Pattern.compile("(\\d{1,2})[-/](\\d{1,2})[-/](\\d{4})").matcher(str);
        if (!m.find()) return str;
        return String.format("%s-%02d-%02dT00:00:00Z", m.group(3), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
    }

    private JsonArray mtdSecciones(JsonObject esc, int intGru, int intMat, int intPer) {
        JsonArray l = new JsonArray();
        for (JsonObject sec : secciones(esc, intMat)) {
            JsonObject o = solo(sec, "Llave", "Nombre");
            JsonArray rubros = new JsonArray();
            for (JsonElement e : lst(sec, "Rubros")) {
                JsonObject rb = copia(e.getAsJsonObject());
                rb.addProperty("blnTarea", false);
                rubros.add(rb);
            }
            for (JsonElement e : lst(sec, "Rubros")) {
                JsonObject rb = e.getAsJsonObject();
                for (JsonElement te : lst(esc, "Tareas")) {
                    JsonObject t = te.getAsJsonObject();
                    if (i(t, "GruLlave") == intGru && i(t, "MatLlave") == intMat && i(t, "PerLlave") == intPer && i(t, "RgbLlave") == i(rb, "Llave")) {
                        JsonObject x = copia(rb);
                        x.addProperty("blnTarea", true);
                        x.addProperty("TarLlave", s(t, "Llave"));
                        x.addProperty("Titulo", s(t, "Titulo"));
                        rubros.add(x);
                    }
                }
            }
            o.add("Rubros", rubros);
            l.add(o);
        }
        return l;
    }

    /** Hoja de calificaciones: una fila por alumno del grupo (rubro, o tarea si intTar > 0). */
    private JsonObject mtdHojaCalif(JsonObject esc, int intGru, int intMat, int intPer, int intRgb, int intTar) {
        JsonObject g = grupo(esc, intGru), mat = buscar(esc, "Materias", intMat), per = buscar(esc, "Periodos", intPer);
        boolean blnCaptura = per == null || b(per, "Captura");
        JsonObject celda = new JsonObject();
        celda.addProperty("Base", i(mat, "Base"));
        celda.addProperty("Tipo", i(mat, "Base"));
        celda.addProperty("CicLlave", i(g, "CicLlave"));
        celda.addProperty("MatLlave", intMat);
        celda.addProperty("PerLlave", intPer);
        JsonArray filas = new JsonArray();
        for (JsonObject al : alumnosGrupo(esc, intGru)) {
            JsonObject f = new JsonObject();
            f.addProperty("AluLlave", i(al, "Llave"));
            f.addProperty("CicLlave", i(g, "CicLlave"));
            f.addProperty("MatLlave", intMat);
            f.addProperty("PerLlave", intPer);
            f.addProperty("RgbLlave", intRgb);
            f.addProperty("Captura", blnCaptura);
            f.add("Alumno", mtdAlumno(al));
            String strValor = valor(esc, i(al, "Llave"), intMat, intPer, intRgb, intTar);
            f.addProperty("Valor", strValor);
            f.addProperty("strValor", strValor);
            f.add("Celda", celda);
            // Con base de letras (7) cada calificacion trae las letras de su celda
            if (i(mat, "Base") == 7) f.add("Letras", esc.get("Letras"));
            if (intTar > 0) {
                JsonObject t = new JsonObject();
                t.addProperty("Llave", intTar);
                f.add("Tarea", t);
            }
            filas.add(f);
        }
        JsonObject o = new JsonObject();
        JsonObject rb = null;
        for (JsonObject sec : secciones(esc, intMat)) {
            for (JsonElement e : lst(sec, "Rubros")) if (i(e.getAsJsonObject(), "Llave") == intRgb) rb = e.getAsJsonObject();
        }
        if (rb != null) o.add("Rubro", rb);
        o.add("Calificaciones", filas);
        o.addProperty("Captura", blnCaptura);
        o.add("Letras", esc.get("Letras"));
        return o;
    }

    private JsonArray mtdGuardarCalif(JsonObject esc, int intGru, int intMat, int intPer, int intRgb, String strCuerpo) {
        JsonArray filas = strCuerpo.isEmpty() ? new JsonArray() : parse(strCuerpo).getAsJsonArray();
        int intTar = 0;
        for (JsonElement e : filas) {
            JsonObject f = e.getAsJsonObject();
            int intAlu = i(f, "AluLlave") != 0 ? i(f, "AluLlave") : i(f.getAsJsonObject("Alumno"), "Llave");
            intTar = f.has("Tarea") ? i(f.getAsJsonObject("Tarea"), "Llave") : 0;
            String strValor = f.has("strValor") && !f.get("strValor").isJsonNull() ? s(f, "strValor") : s(f, "Valor");
            JsonArray cal = esc.getAsJsonArray("Calificaciones");
            final int tar = intTar;
            quitar(cal, c -> mtdMismaCalif(c, intAlu, intMat, intPer, intRgb, tar));
            if (!strValor.isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("AluLlave", intAlu);
                c.addProperty("MatLlave", intMat);
                c.addProperty("PerLlave", intPer);
                c.addProperty("RgbLlave", intRgb);
                c.addProperty("TarLlave", intTar);
                c.addProperty("Valor", strValor);
                cal.add(c);
            }
        }
        JsonObject g = grupo(esc, intGru);
        if (g != null && filas.size() > 0) g.addProperty("CalcularPromedio", true);
        return mtdHojaCalif(esc, intGru, intMat, intPer, intRgb, intTar).getAsJsonArray("Calificaciones");
    }

    /** Promedio por materia con rubros: media de cada rubro ponderada por su Porcentaje; queda como calificacion del periodo (rubro 0). */
    private boolean mtdCalcular(JsonObject esc, JsonObject g) {
        // Sin calculo pendiente (otra pantalla ya lo hizo) no se calcula
        if (!b(g, "CalcularPromedio")) return false;
        for (JsonElement m : lst(g, "Materias")) {
            int intMat = m.getAsInt();
            List<JsonObject> rubros = new ArrayList<>();
            for (JsonObject sec : secciones(esc, intMat)) for (JsonElement rb : lst(sec, "Rubros")) rubros.add(rb.getAsJsonObject());
            if (rubros.isEmpty()) continue;
            for (JsonObject per : periodosCiclo(esc, i(g, "CicLlave"))) {
                for (JsonObject al : alumnosGrupo(esc, i(g, "Llave"))) {
                    double dblSuma = 0, dblPesos = 0;
                    for (JsonObject rb : rubros) {
                        double dblRubro = 0;
                        int n = 0;
                        for (JsonElement c : lst(esc, "Calificaciones")) {
                            JsonObject co = c.getAsJsonObject();
                            if (i(co, "AluLlave") == i(al, "Llave") && i(co, "MatLlave") == intMat && i(co, "PerLlave") == i(per, "Llave")
                                    && i(co, "RgbLlave") == i(rb, "Llave") && s(co, "Valor").matches("\\d+(\\.\\d+)?")) {
                                dblRubro += Double.parseDouble(s(co, "Valor"));
                                n++;
                            }
                        }
                        if (n > 0) {
                            dblSuma += dblRubro / n * i(rb, "Porcentaje");
                            dblPesos += i(rb, "Porcentaje");
                        }
                    }
                    if (dblPesos > 0) {
                        JsonArray cal = esc.getAsJsonArray("Calificaciones");
                        quitar(cal, c -> mtdMismaCalif(c, i(al, "Llave"), intMat, i(per, "Llave"), 0, 0));
                        JsonObject c = new JsonObject();
                        c.addProperty("AluLlave", i(al, "Llave"));
                        c.addProperty("MatLlave", intMat);
                        c.addProperty("PerLlave", i(per, "Llave"));
                        c.addProperty("RgbLlave", 0);
                        c.addProperty("TarLlave", 0);
                        int intBase = i(buscar(esc, "Materias", intMat), "Base");
                        int intDec = intBase == 2 || intBase == 5 ? 1 : intBase == 3 || intBase == 6 ? 2 : 0;
                        c.addProperty("Valor", String.format(Locale.US, "%." + intDec + "f", dblSuma / dblPesos));
                        cal.add(c);
                    }
                }
            }
        }
        g.addProperty("CalcularPromedio", false);
        return true;
    }

    private static boolean mtdMismaCalif(JsonObject c, int intAlu, int intMat, int intPer, int intRgb, int intTar) {
        return i(c, "AluLlave") == intAlu && (intTar > 0 ? i(c, "TarLlave") == intTar
                : i(c, "TarLlave") == 0 && i(c, "MatLlave") == intMat && i(c, "PerLlave") == intPer && i(c, "RgbLlave") == intRgb);
    }

    private String valor(JsonObject esc, int intAlu, int intMat, int intPer, int intRgb, int intTar) {
        for (JsonElement c : lst(esc, "Calificaciones")) {
            if (mtdMismaCalif(c.getAsJsonObject(), intAlu, intMat, intPer, intRgb, intTar)) return s(c.getAsJsonObject(), "Valor");
        }
        return "";
    }

    // ------------------------------------------------------------------ voz (ai.api)

    private JsonObject mtdConsultaVoz(byte[] cuerpo) {
        JsonObject b = obj(new String(cuerpo, StandardCharsets.UTF_8).trim());
        JsonElement consulta = b.get("query");
        String strFrase = consulta == null ? "" : consulta.isJsonArray() ? consulta.getAsJsonArray().get(0).getAsString() : consulta.getAsString();
        JsonObject res = new JsonObject();
        res.addProperty("source", "agent");
        res.addProperty("resolvedQuery", strFrase);
        // The phrase is only echoed back as resolvedQuery, while action, parameters, contexts and
        // the fulfillment speech always come back empty with score 1.0, unlike the ai.api service,
        // which matches the phrase against the agent's intents and fills these fields from the
        // intent it finds.
        res.addProperty("action", "");
        res.addProperty("actionIncomplete", false);
        res.add("parameters", new JsonObject());
        res.add("contexts", new JsonArray());
        res.add("metadata", new JsonObject());
        JsonObject ful = new JsonObject();
        ful.addProperty("speech", "");
        res.add("fulfillment", ful);
        res.addProperty("score", 1.0);
        JsonObject st = new JsonObject();
        st.addProperty("code", 200);
        st.addProperty("errorType", "success");
        JsonObject o = new JsonObject();
        o.addProperty("id", UUID.randomUUID().toString());
        o.addProperty("lang", b.has("lang") ? s(b, "lang") : "es");
        o.addProperty("sessionId", b.has("sessionId") ? s(b, "sessionId") : "");
        o.add("result", res);
        o.add("status", st);
        return o;
    }

    // ------------------------------------------------------------------ archivos y multipart

    private String mtdGuardarArchivo(String strNombre, byte[] datos) {
        JsonObject arc = new JsonObject();
        int intLlave = intSiguiente++;
        arc.addProperty("Llave", intLlave);
        arc.addProperty("Nombre", strNombre.replaceAll("[^A-Za-z0-9._-]", "_"));
        arc.addProperty("Base64", Base64.getEncoder().encodeToString(datos));
        archivos.put(intLlave, arc);
        return "archivos/" + intLlave + "/" + s(arc, "Nombre");
    }

    /** Partes de un multipart/form-data: {nombre, nombre de archivo o null, bytes}. */
    private List<Object[]> mtdPartes(byte[] cuerpo, String strTexto) {
        List<Object[]> l = new ArrayList<>();
        if (!strTexto.startsWith("--")) return l;
        byte[] sep = strTexto.substring(0, strTexto.indexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1);
        int k = indexOf(cuerpo, sep, 0);
        while (k >= 0) {
            int intIni = k + sep.length + 2;
            int intFin = indexOf(cuerpo, sep, intIni);
            int intCab = indexOf(cuerpo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), intIni);
            if (intFin < 0 || intCab < 0) break;
            String strCab = new String(cuerpo, intIni, intCab - intIni, StandardCharsets.UTF_8);
            Matcher n = Pattern.compile("[^e]name=\"([^\"]*)\"").matcher(strCab), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(strCab);
            l.add(new Object[]{n.find() ? n.group(1) : "", f.find() ? f.group(1) : null, Arrays.copyOfRange(cuerpo, intCab + 4, intFin - 2)});
            k = intFin;
        }
        return l;
    }

    private static int indexOf(byte[] a, byte[] b, int intDesde) {
        outer:
        for (int k = intDesde; k <= a.length - b.length; k++) {
            for (int j = 0; j < b.length; j++) if (a[k + j] != b[j]) continue outer;
            return k;
        }
        return -1;
    }

    // ------------------------------------------------------------------ datos

    /** Fechas del archivo dadas como numero: dias desde hoy (a TiempoInicio o 08:00; "Fecha" de entrega con milisegundos). */
    private static void mtdFechas(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(ServidorEscuela::mtdFechas);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<>(o.keySet())) {
            JsonElement v = o.get(k);
            if (Arrays.asList("Inicio", "Fin", "Creacion", "Fecha").contains(k) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, v.getAsInt());
                String strHora = k.equals("Inicio") && o.has("TiempoInicio") ? s(o, "TiempoInicio") : k.equals("Fin") ? "23:59:00" : "08:00:00";
                String strFecha = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
                o.addProperty(k, k.equals("Fecha") ? strFecha + "T13:30:00.000Z" : strFecha + "T" + strHora + "Z");
            } else {
                mtdFechas(v);
            }
        }
    }

    private static String mtdSinAcentos(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static JsonArray lst(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonObject buscar(JsonObject esc, String strLista, int intLlave) {
        for (JsonElement e : lst(esc, strLista)) if (i(e.getAsJsonObject(), "Llave") == intLlave) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject existe(JsonObject o, String strQue) {
        if (o == null) throw new FalloHttp(404, "No existe " + strQue);
        return o;
    }

    private static JsonObject grupo(JsonObject esc, int k) { return existe(buscar(esc, "Grupos", k), "el grupo"); }
    private static JsonObject alumno(JsonObject esc, int k) { return existe(buscar(esc, "Alumnos", k), "el alumno"); }
    private static JsonObject aviso(JsonObject esc, int k) { return existe(buscar(esc, "Avisos", k), "el aviso"); }
    private static JsonObject tarea(JsonObject esc, int k) { return existe(buscar(esc, "Tareas", k), "la tarea"); }

    private static List<JsonObject> alumnosGrupo(JsonObject esc, int intGru) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : lst(esc, "Alumnos")) if (i(e.getAsJsonObject(), "GruLlave") == intGru) l.add(e.getAsJsonObject());
        l.sort(ORDEN_ALUMNOS);
        return l;
    }

    private static List<JsonObject> periodosCiclo(JsonObject esc, int intCic) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : lst(esc, "Periodos")) if (i(e.getAsJsonObject(), "CicLlave") == intCic) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> secciones(JsonObject esc, int intMat) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : lst(esc, "Secciones")) if (i(e.getAsJsonObject(), "MatLlave") == intMat) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonArray mtdPagina(JsonArray l, Map<String, String> q) {
        int intTam = Integer.parseInt(q.getOrDefault("PageSize", "20")), intNum = Integer.parseInt(q.getOrDefault("PageNumber", "1"));
        JsonArray res = new JsonArray();
        for (int k = (intNum - 1) * intTam; k >= 0 && k < Math.min(l.size(), intNum * intTam); k++) res.add(l.get(k));
        return res;
    }

    private static JsonObject solo(JsonObject o, String... claves) {
        JsonObject r = new JsonObject();
        if (o == null) return r;
        for (String k : claves) if (o.has(k)) r.add(k, copia(o.get(k)));
        return r;
    }

    private static JsonElement parse(String str) {
        return new JsonParser().parse(str);
    }

    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T copia(T e) {
        return (T) parse(gson.toJson(e));
    }

    private static void quitar(JsonArray l, java.util.function.Predicate<JsonObject> cond) {
        for (java.util.Iterator<JsonElement> it = l.iterator(); it.hasNext(); ) if (cond.test(it.next().getAsJsonObject())) it.remove();
    }

    private static JsonObject obj(String str) {
        return str.isEmpty() || !str.startsWith("{") ? new JsonObject() : parse(str).getAsJsonObject();
    }

    private static List<Integer> enteros(String str) {
        List<Integer> l = new ArrayList<>();
        for (String x : (str == null ? "" : str).split(",")) if (x.trim().matches("\\d+")) l.add(Integer.parseInt(x.trim()));
        return l;
    }

    private static JsonElement bool(boolean bln) {
        return new JsonPrimitive(bln);
    }

    private static int i(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return 0;
        String str = o.get(k).getAsString();
        return str.matches("-?\\d+") ? Integer.parseInt(str) : 0;
    }

    private static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }
}
