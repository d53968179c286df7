// Runs inside gmavenplus-plugin (goal "execute", phase generate-sources) in the app module.
//  1. unpacks res/, AndroidManifest.xml and R.txt of every AAR on the main class path
//     (Maven's resolution order) into target/aar/<groupId>_<artifactId>/
//  2. runs ONE aapt (v1) over src/main/res + every AAR's res (as auto-added overlays,
//     app first = highest priority) against the platform's framework-res.apk, producing
//       target/generated-sources/aapt/**/R.java  (app package + every AAR package with a
//                                                 non-empty R.txt, same ids everywhere)
//       target/aapt/resources.ap_                (binary resources + manifest)
//       target/aapt/R.txt
//  3. writes com/android/tools/test_config.properties (Robolectric's build-system API) into
//     target/generated-test-resources/aapt and registers both generated folders with Maven.
//     Robolectric 4.18.1 reads only android_merged_manifest, android_resource_apk and
//     android_custom_package from it; assets reach it inside resources.ap_ (aapt -A).
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile

long newestIn(File f) {
    long t = f.lastModified()
    if (f.isDirectory()) f.eachFileRecurse { t = Math.max(t, it.lastModified()) }
    return t
}

// -Dname=value on the command line wins over <properties> in the POM, as in POM interpolation
def prop = { String k, String dflt -> (session.userProperties[k] ?: project.properties[k] ?: dflt) as String }
File base      = project.basedir
File buildDir  = new File(project.build.directory)
File manifest  = new File(base, prop('android.manifest', 'src/main/AndroidManifest.xml'))
File resDir    = new File(base, prop('android.res', 'src/main/res'))
File assetsDir = new File(base, prop('android.assets', 'src/main/assets'))
File framework = new File(prop('android.framework.res', '/usr/share/android-framework-res/framework-res.apk'))
String aapt    = prop('aapt.executable', 'aapt')
File aarRoot   = new File(buildDir, 'aar')
File genDir    = new File(buildDir, 'generated-sources/aapt')
File outDir    = new File(buildDir, 'aapt')
File apk       = new File(outDir, 'resources.ap_')
File testRes   = new File(buildDir, 'generated-test-resources/aapt')
File testCfg   = new File(testRes, 'com/android/tools/test_config.properties')

if (!framework.isFile()) throw new IllegalStateException("framework-res.apk not found at ${framework} (apt-get install android-framework-res, or set -Dandroid.framework.res=...)")

// ---- 1. unpack AAR resources -------------------------------------------------------------
def aars = project.artifacts.findAll { it.type == 'aar' && it.scope in ['compile', 'provided', 'runtime', 'system'] }
def libs = []   // [dir:, pkg:, hasRes:, hasSymbols:]
aars.each { a ->
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    File stamp = new File(dir, '.unpacked')
    String sig = "${a.file}|${a.file.length()}|${a.file.lastModified()}"
    if (!(stamp.isFile() && stamp.text == sig)) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().findAll { e -> !e.directory && (e.name.startsWith('res/') || e.name in ['AndroidManifest.xml', 'R.txt']) }.each { e ->
                File f = new File(dir, e.name); f.parentFile.mkdirs()
                f.withOutputStream { os -> z.getInputStream(e).withCloseable { it.transferTo(os) } }
            }
        }
        stamp.text = sig
    }
    File m = new File(dir, 'AndroidManifest.xml')
    String pkg = m.isFile() ? new XmlSlurper().parse(m).@package.text() : null
    File rtxt = new File(dir, 'R.txt')
    File res = new File(dir, 'res')
    libs << [dir: dir, pkg: pkg, hasRes: res.isDirectory() && res.list().length > 0, hasSymbols: rtxt.isFile() && rtxt.length() > 0]
}
def extraPackages = (libs.findAll { it.hasSymbols && it.pkg }.collect { it.pkg } +
        prop('android.extraPackages', '').split(/[,\s]+/).findAll { it }).unique()

// ---- 2. aapt ---------------------------------------------------------------------------------
def inputs = [manifest, framework] + libs.collect { new File(it.dir, '.unpacked') }
long inTime = ([resDir, assetsDir].findAll { it.exists() }.collect { newestIn(it) } + inputs.collect { it.lastModified() }).max()
File cmdFile = new File(outDir, 'aapt-command.txt')

def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', manifest.path, '-I', framework.path, '-S', resDir.path]
libs.findAll { it.hasRes }.each { cmd += ['-S', new File(it.dir, 'res').path] }
if (assetsDir.isDirectory()) cmd += ['-A', assetsDir.path]
cmd += ['-J', genDir.path, '-F', apk.path, '--output-text-symbols', outDir.path]
if (extraPackages) cmd += ['--extra-packages', extraPackages.join(':')]

boolean upToDate = apk.isFile() && genDir.isDirectory() && cmdFile.isFile() &&
        cmdFile.text == cmd.join('\n') && apk.lastModified() >= inTime
if (upToDate) {
    log.info("aapt: up to date (${apk})")
} else {
    genDir.deleteDir(); genDir.mkdirs(); outDir.mkdirs()
    log.info("aapt: app res + ${libs.count { it.hasRes }} AAR res folders; R for app + ${extraPackages.size()} library packages")
    def p
    try {
        p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    } catch (IOException e) {
        throw new IllegalStateException("cannot run '${aapt}' (apt-get install aapt android-framework-res, or set -Daapt.executable=...): ${e.message}", e)
    }
    String output = p.inputStream.text
    int rc = p.waitFor()
    output.readLines().findAll { it.trim() }.each { l -> rc == 0 ? log.warn("aapt: ${l}") : log.error("aapt: ${l}") }
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code ${rc}; command:\n${cmd.join(' ')}")
    cmdFile.text = cmd.join('\n')
    // R constants are inlined into Kotlin classes, and Kotlin's (optional, experimental) Maven
    // incremental compiler does not see R.java changes: drop its caches so it rebuilds fully.
    new File(buildDir, 'kotlin-ic').deleteDir()
}

// ---- 3. Robolectric build-system config + register generated folders -----------------------
String appPkg = new XmlSlurper().parse(manifest).@package.text()
String kaePkg = prop('android.package', '')
if (kaePkg && kaePkg != appPkg) throw new IllegalStateException("property android.package=${kaePkg} (used for Kotlin synthetics) differs from the manifest package ${appPkg}")
def cfg = new StringBuilder()
cfg << "android_merged_manifest=${manifest.absolutePath}\n"
cfg << "android_resource_apk=${apk.absolutePath}\n"
cfg << "android_custom_package=${appPkg}\n"
testCfg.parentFile.mkdirs()
if (!testCfg.isFile() || testCfg.text != cfg.toString()) testCfg.text = cfg.toString()

project.addCompileSourceRoot(genDir.path)
if (!project.testResources.any { it.directory == testRes.path }) {
    def r = new org.apache.maven.model.Resource(); r.directory = testRes.path
    project.addTestResource(r)
}
