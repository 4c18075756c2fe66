// Build step run by gmavenplus at initialize: resolves the Android libraries named in the pom's
// android.libraries / android.test.libraries the way Gradle does (highest version wins, library
// groups aligned), unpacks the AARs, runs Debian's aapt for R and the resource package, and hands
// the jars to Maven so that kapt, kotlinc, javac and surefire see them.
import org.apache.maven.artifact.DefaultArtifact as MavenArtifact
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest

def system = session.container.lookup(RepositorySystem)
def handler = session.container.lookup(ArtifactHandlerManager).getArtifactHandler('jar')
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def ALIGNED = ['androidx.lifecycle', 'androidx.navigation', 'androidx.room']

def managed = [:]
project.dependencyManagement?.dependencies?.each { managed["${it.groupId}:${it.artifactId}".toString()] = it.version }
def pin = { String ga, String v ->
    if (managed[ga]) return managed[ga]
    if (ga.startsWith('org.jetbrains.kotlin:kotlin-stdlib')) return project.properties['kotlin.version']
    v.replaceAll(/[\[\]()]/, '').split(',')[0].trim()
}
def newer = { String a, String b -> b == null || new ComparableVersion(a) > new ComparableVersion(b) }
def roots = { String name -> project.properties[name].split(',')*.trim().findAll { it } }

// Highest version of each group:artifact, seeded with what Maven itself resolved.
def best = [:]
def fromMaven = [:]
project.artifacts.each { def ga = "${it.groupId}:${it.artifactId}".toString(); best[ga] = it.version; fromMaven[ga] = it }
def read = [:]      // "g:a:v" -> [children]
def reached = { List<String> start ->
    def seen = [] as Set
    def queue = new ArrayDeque(start)
    while (queue) {
        def ga = queue.poll()
        if (!seen.add(ga)) continue
        read[ga + ':' + best[ga]]?.each { queue << it }
    }
    seen
}

def allRoots = roots('android.libraries') + roots('android.test.libraries')
allRoots.each { def (g, a, v) = it.split(':'); def ga = "$g:$a".toString(); if (newer(v, best[ga])) best[ga] = v }
def rootGas = allRoots.collect { it.split(':')[0..1].join(':') }

boolean changed = true
while (changed) {
    changed = false
    for (ga in reached(rootGas)) {
        def gav = ga + ':' + best[ga]
        if (read.containsKey(gav)) continue
        def (g, a, v) = gav.split(':')
        def result = system.readArtifactDescriptor(repoSession,
                new ArtifactDescriptorRequest(new DefaultArtifact(g, a, 'pom', v), repos, null))
        def children = []
        result.dependencies.findAll { it.scope in ['compile', 'runtime', ''] && !it.optional }.each { d ->
            def cga = "${d.artifact.groupId}:${d.artifact.artifactId}".toString()
            children << cga
            def cv = pin(cga, d.artifact.version)
            if (newer(cv, best[cga])) { best[cga] = cv; changed = true }
        }
        read[gav] = children
        changed = true
    }
    // Aligned groups take one version, the highest of any member.
    def top = [:]
    best.each { ga, v ->
        def g = ga.split(':')[0]
        if (g in ALIGNED || g.startsWith('androidx.compose.')) { if (newer(v, top[g])) top[g] = v }
    }
    best.each { ga, v ->
        def t = top[ga.split(':')[0]]
        if (t && newer(t, v)) { best[ga] = t; changed = true }
    }
    managed.each { ga, v -> if (best.containsKey(ga) && best[ga] != v) { best[ga] = v; changed = true } }
}

def mainSet = reached(roots('android.libraries').collect { it.split(':')[0..1].join(':') })
def testSet = reached(rootGas)
// AARs that Maven resolved itself (Robolectric's androidx.test ones) are unpacked here too.
def mavenAars = fromMaven.findAll { ga, a -> a.type == 'aar' }.keySet()

def resolve = { String g, String a, String ext, String v ->
    try {
        system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(g, a, ext, v), repos, null)).artifact.file
    } catch (org.eclipse.aether.resolution.ArtifactResolutionException e) { null }
}

def aarDir = new File(target, 'aars')
def jars = []       // [ga, version, scope, file, classifier]
def resDirs = []
def packages = []
(testSet + mavenAars).each { ga ->
    def (g, a) = ga.split(':')
    def v = best[ga]
    def maven = fromMaven[ga]
    def scope = ga in mainSet ? 'compile' : (maven?.scope ?: 'test')
    if (maven && maven.version == v && maven.type != 'aar') {
        if (scope == 'compile' && maven.scope == 'test') maven.scope = 'compile'
        return
    }
    def aar = resolve(g, a, 'aar', v)
    if (aar) {
        def dir = new File(aarDir, "$g-$a-$v")
        if (!dir.exists()) {
            new java.util.zip.ZipFile(aar).withCloseable { zip ->
                zip.entries().findAll { !it.directory }.each { e ->
                    def out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.bytes = zip.getInputStream(e).bytes
                }
            }
            // Debian's aapt 1 reads older resource XML: <id> tags and attributes that its
            // framework-res does not define are rewritten or dropped.
            new File(dir, 'res').with { res ->
                if (res.exists()) res.eachFileRecurse { f ->
                    if (f.name.endsWith('.xml')) {
                        def text = f.getText('UTF-8')
                        def fixed = text.replaceAll(/<id(\s)/, '<item type="id"$1')
                                .replaceAll(/\s+android:(lStar)="[^"]*"/, '')
                                .replaceAll(/<attr name="android:(lStar)"\s*\/>/, '')
                        if (fixed != text) f.setText(fixed, 'UTF-8')
                    }
                }
            }
        }
        if (new File(dir, 'classes.jar').exists()) jars << [ga, v, scope, new File(dir, 'classes.jar'), null]
        new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each {
            jars << [ga, v, scope, it, it.name - '.jar']
        }
        def res = new File(dir, 'res')
        if (res.exists() && res.list().length > 0) resDirs << res
        def manifest = new File(dir, 'AndroidManifest.xml')
        if (new File(dir, 'R.txt').exists() && manifest.exists()) {
            def pkg = (manifest.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
            if (pkg && !(pkg in packages)) packages << pkg
        }
        return
    }
    def jar = resolve(g, a, 'jar', v)
    if (jar) { jars << [ga, v, scope, jar, null]; return }
    def pom = resolve(g, a, 'pom', v)
    if (pom && pom.text.contains('<packaging>pom</packaging>')) return
    throw new IllegalStateException("No aar or jar for $ga:$v")
}

// Maven's own artifacts that the Gradle-style resolution moved to another version are replaced.
def artifacts = new LinkedHashSet(project.artifacts.findAll { a ->
    def ga = "${a.groupId}:${a.artifactId}".toString()
    !(ga in testSet || ga in mavenAars) || (best[ga] == a.version && a.type != 'aar')
})
jars.each { ga, v, scope, file, classifier ->
    def (g, a) = ga.split(':')
    def artifact = new MavenArtifact(g, a, v, scope, 'jar', classifier, handler)
    artifact.file = file
    artifacts << artifact
}
project.resolvedArtifacts = artifacts
log.info("Android libraries: ${jars.size()} jars, ${resDirs.size()} resource folders")

// R classes and the resource package for Robolectric.
def base = project.basedir
def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'net2vpn-resources.apk')
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-J', rDir.path, '-M', new File(base, 'src/main/AndroidManifest.xml').path,
               '-I', '/usr/share/android-framework-res/framework-res.apk', '-F', apk.path,
               '-S', new File(base, 'src/main/res').path]
resDirs.each { command += ['-S', it.path] }
if (packages) command += ['--extra-packages', packages.join(':')]
def process = command.execute()
def output = new StringBuffer()
process.consumeProcessOutput(output, output)
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$output")
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/openvpn').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_merged_resources=${new File(base, 'src/main/res').path}
android_merged_assets=${new File(base, 'src/main/assets').path}
android_resource_apk=${apk.path}
android_custom_package=com.qualevel.net2vpn
"""
