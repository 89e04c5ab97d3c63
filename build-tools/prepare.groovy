// Build step run by gmavenplus in the initialize phase (see pom.xml):
//  1. copies the files that build-list.txt names (paths or Ant patterns under src/main/java)
//     into target/build-src, which is all that kotlinc and javac compile;
//  2. unpacks each AAR dependency and puts its classes.jar (and libs/*.jar) on the class path;
//  3. runs aapt over src/main/res and the AARs' res folders: R.java for com.elvavik and for each
//     library, and target/resources.ap_, the binary resource package that Robolectric loads.
import java.util.regex.Pattern
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def props = project.properties

// 1. the build list
def javaRoot = new File(base, 'src/main/java')
def buildSrc = new File(target, 'build-src')
def whole = System.getProperty('build.whole') == 'true'
// build.list: build-list.txt, or several list files separated by commas
def listProp = session.userProperties['build.list'] ?: props['build.list']
def patterns = whole ? ['**'] : listProp.split(',').collectMany { new File(it.trim()).readLines() }
        .collect { it.trim() }.findAll { it && !it.startsWith('#') }
def toRegex = { String p ->
    if (p.endsWith('/')) p += '**'
    def sb = new StringBuilder()
    int i = 0
    while (i < p.length()) {
        if (p.startsWith('**/', i)) { sb << '(?:.*/)?'; i += 3 }
        else if (p.startsWith('**', i)) { sb << '.*'; i += 2 }
        else if (p.charAt(i) == '*' as char) { sb << '[^/]*'; i++ }
        else if (p.charAt(i) == '?' as char) { sb << '[^/]'; i++ }
        else { sb << Pattern.quote(p.substring(i, i + 1)); i++ }
    }
    Pattern.compile(sb.toString())
}
def regexes = patterns.collect { toRegex(it) }
buildSrc.deleteDir()
int copied = 0
javaRoot.eachFileRecurse { f ->
    if (!f.isFile()) return
    def rel = javaRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (!(rel.endsWith('.java') || rel.endsWith('.kt'))) return
    if (regexes.any { it.matcher(rel).matches() }) {
        def out = new File(buildSrc, rel)
        out.parentFile.mkdirs()
        out.bytes = f.bytes
        copied++
    }
}
buildSrc.mkdirs()
log.info("build list: ${copied} files")

// the tests: all of src/test/java, or those that test.list names (a helper's own, while the
// classes that other tests need are not in its build yet)
def testRoot = new File(base, 'src/test/java')
def testSrc = new File(target, 'test-src')
def testListProp = session.userProperties['test.list']
def testRegexes = (testListProp ? testListProp.split(',').collectMany { new File(it.trim()).readLines() }
        .collect { it.trim() }.findAll { it && !it.startsWith('#') } : ['**']).collect { toRegex(it) }
testSrc.deleteDir()
testSrc.mkdirs()
if (testRoot.isDirectory()) testRoot.eachFileRecurse { f ->
    if (!f.isFile()) return
    def rel = testRoot.toPath().relativize(f.toPath()).toString().replace('\\', '/')
    if (testRegexes.any { it.matcher(rel).matches() }) {
        def out = new File(testSrc, rel)
        out.parentFile.mkdirs()
        out.bytes = f.bytes
    }
}

// stand-ins for outside code (stubs/NAME/src) compile with the app; the API server (stubs/api-server)
// is test code: the tests and the start command start it
new File(base, 'stubs').listFiles()?.sort()?.each { stub ->
    def src = new File(stub, 'src')
    if (!src.isDirectory()) return
    if (stub.name == 'api-server') project.addTestCompileSourceRoot(src.path)
    else project.addCompileSourceRoot(src.path)
}

// 2. AARs on the class path
// aapt (v1) reads no <id name=".."/> shorthand and refuses an attr named twice in one styleable
// and names ids in layouts before they are declared: declare each one that a layout names
def fixValues = { File res ->
    def ids = [] as TreeSet
    res.listFiles()?.findAll { it.name.startsWith('layout') }?.each { d ->
        d.listFiles().each { f -> (f.text =~ /"@id\/([A-Za-z0-9_]+)"/).each { ids << it[1] } }
    }
    if (ids) {
        new File(res, 'values').mkdirs()
        new File(res, 'values/aapt_ids.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
                ids.collect { "    <item type=\"id\" name=\"${it}\"/>\n" }.join('') + '</resources>\n'
    }
    res.listFiles()?.findAll { it.name.startsWith('values') }?.each { d ->
        d.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
            def text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    .replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
                    .replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            def out = new StringBuilder()
            def seen = null
            text.eachLine { line ->
                if (line.contains('<declare-styleable')) seen = [] as Set
                if (line.contains('</declare-styleable>')) seen = null
                def m = line =~ /^\s*<attr\b[^>]*name="([^"]+)"[^>]*\/>\s*$/
                if (seen != null && m.find()) {
                    if (!seen.add(m.group(1))) return
                }
                out << line << '\n'
            }
            f.text = out.toString()
        }
    }
}
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
handler.language = 'java'
def aarRoot = new File(target, 'aar')
// libraries whose resources aapt can't take or that repeat AndroidX's: their classes stay on the class path
def resourcesLeftOut = ['com.android.support']
def resDirs = []
def packages = [] as LinkedHashSet
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def done = new File(dir, '.prepared4')
    if (!done.exists()) {
        dir.deleteDir()
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            if (e.isDirectory()) return
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zip.getInputStream(e) }
        }
        zip.close()
        fixValues(new File(dir, 'res'))
        done.text = ''
    }
    def classes = new File(dir, 'classes.jar')
    a.file = classes
    a.artifactHandler = handler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { jar ->
        def x = new DefaultArtifact(a.groupId, a.artifactId + '-' + jar.name, a.version, a.scope, 'jar', null, handler)
        x.file = jar
        extra << x
    }
    def res = new File(dir, 'res')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (res.isDirectory() && res.list().length > 0 && a.scope != 'test' && manifest.exists()
            && !(a.groupId in resourcesLeftOut) && !(a.groupId + ':' + a.artifactId in resourcesLeftOut)) {
        resDirs << res
        def m = manifest.text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}
project.artifacts.addAll(extra)
// surefire builds its class path from resolved artifacts only: hand it the AARs' libs/*.jar too
project.properties.setProperty('maven.test.additionalClasspath', extra.collect { it.file.absolutePath }.join(','))

// 3. aapt
def genR = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', new File(target, 'kotlin-plugins/android-all.jar').path,
           '-J', genR.path, '-F', apk.path]
def appRes = new File(base, 'src/main/res')
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) cmd += ['-A', assets.path]
packages.remove('com.elvavik')
// the app's library modules read their own R (com.elvavik.library.X.R): the same ids as com.elvavik.R
packages.addAll(['com.elvavik.library.core', 'com.elvavik.library.ticketing', 'com.elvavik.library.subscription'])
if (packages) cmd += ['--extra-packages', packages.join(':')]
// aapt runs again only when its command or an input file changed
def stampText = new StringBuilder(cmd.join(' '))
[appRes, assets, new File(base, 'src/main/AndroidManifest.xml')].each { root ->
    if (root.isFile()) stampText << '\n' << root.path << ' ' << root.length() << ' ' << root.lastModified()
    else if (root.isDirectory()) root.eachFileRecurse { f ->
        if (f.isFile()) stampText << '\n' << f.path << ' ' << f.length() << ' ' << f.lastModified()
    }
}
def stamp = new File(target, 'aapt.stamp')
if (!(stamp.exists() && stamp.text == stampText.toString() && apk.exists() && genR.isDirectory())) {
    genR.deleteDir()
    genR.mkdirs()
    def proc = cmd.execute()
    def err = new StringBuffer()
    proc.consumeProcessOutput(new StringBuffer(), err)
    if (proc.waitFor() != 0) {
        stamp.delete()
        throw new RuntimeException("aapt failed:\n" + err.toString().readLines().take(60).join('\n'))
    }
    stamp.text = stampText.toString()
}

// Robolectric finds the app's manifest and binary resources through this file
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_merged_assets=${assets.path}
android_resource_apk=${apk.path}
android_custom_package=com.elvavik
"""

// the class path that the compilers see, for build-tools/compile-all.sh and for helpers' tools
new File(target, 'classpath.txt').text = project.compileClasspathElements.join(File.pathSeparator)
new File(target, 'test-classpath.txt').text = project.testClasspathElements.join(File.pathSeparator)
