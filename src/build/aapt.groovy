// Build step run by gmavenplus: unpacks each aar dependency, puts its classes.jar on the classpath,
// makes R with Debian's aapt (the app's R and each library's R with the same ids) and writes
// Robolectric's test_config.properties.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aars = new File(target, 'aars')
def gen = new File(target, 'generated-sources/r')
def paquete = 'com.lornetia.innovat.gmuralwebmaestro'
def jar = new DefaultArtifactHandler('jar')
jar.addedToClasspath = true
jar.language = 'java'

def librerias = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aars, a.artifactId)
    if (!dir.exists()) {
        def zip = new java.util.zip.ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def f = new File(dir, e.name)
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
        def valores = new File(dir, 'res')
        if (valores.exists()) {
            valores.eachFileRecurse { f ->
                if (!f.name.endsWith('.xml')) return
                def t = f.getText('UTF-8')
                def n = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                        .replaceAll(/<attr format="[^"]*" (name="android:[^"]+")/, '<attr $1')
                        .replaceAll(/(<attr name="android:[^"]+") format="[^"]*"/, '$1')
                if (n != t) f.setText(n, 'UTF-8')
            }
        }
    }
    a.artifactHandler = jar
    a.file = new File(dir, 'classes.jar')
    librerias << dir
}

// ids that library layouts name with @id/ before they declare them: a lowest-priority overlay declares them
def ids = new TreeSet()
(librerias.collect { new File(it, 'res') } + [new File(project.basedir, 'src/main/res')]).findAll { it.exists() }.each { r ->
    r.eachFileRecurse { f -> if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /"@id\/([A-Za-z0-9_]+)"/).each { ids << it[1] } }
}
def overlay = new File(target, 'aapt-ids/values')
overlay.mkdirs()
new File(overlay, 'ids.xml').setText('<resources>\n' + ids.collect { "<item type=\"id\" name=\"$it\"/>" }.join('\n') + '\n</resources>\n', 'UTF-8')

def res = ['src/main/res'].collect { new File(project.basedir, it) } +
        librerias.collect { new File(it, 'res') }.findAll { it.exists() } + [overlay.parentFile]
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--output-text-symbols', target.path,
           '-M', "$project.basedir/src/main/AndroidManifest.xml", '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-F', "$target/app.ap_", '-J', gen.path] + res.collectMany { ['-S', it.path] }
def p = cmd.execute()
def salida = new StringBuffer()
p.consumeProcessOutput(salida, salida)
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n$salida")
def r = new File(gen, paquete.replace('.', '/') + '/R.java')
r.parentFile.mkdirs()
new File(gen, 'R.java').renameTo(r)

// each library's R, with the app's ids
def tabla = [:]
new File(target, 'R.txt').eachLine { l -> def c = l.split(' ', 4); tabla["${c[1]} ${c[2]}"] = l }
librerias.each { dir ->
    def rtxt = new File(dir, 'R.txt')
    if (!rtxt.exists() || rtxt.length() == 0) return
    def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    if (pkg == paquete) return
    def tipos = [:].withDefault { [] }
    rtxt.eachLine { l ->
        def c = l.split(' ', 4)
        def app = tabla["${c[1]} ${c[2]}"]
        if (app == null) return
        def v = app.split(' ', 4)[3]
        tipos[c[1]] << (c[0] == 'int[]' ? "public static final int[] ${c[2]} = $v;" : "public static final int ${c[2]} = $v;")
    }
    def out = new File(gen, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.text = "package $pkg;\npublic final class R {\n" +
            tipos.collect { t, campos -> "public static final class $t {\n${campos.join('\n')}\n}" }.join('\n') + '\n}\n'
}
project.addCompileSourceRoot(gen.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=$project.basedir/src/main/AndroidManifest.xml\n" +
        "android_resource_apk=$target/app.ap_\nandroid_custom_package=$paquete\n"
