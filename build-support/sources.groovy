// Runs inside gmavenplus-plugin (phase generate-sources) in the app module.
// The first commit's sources are brought into the build as they compile: app/sources.txt lists the
// folders (or single files) under src/main/java that are in; each becomes a compile source root of
// the app (kotlinc and javac both read project.compileSourceRoots). A line "." means all of src/main/java.
File list = new File(project.basedir, 'sources.txt')
File javaRoot = new File(project.basedir, '../src/main/java').canonicalFile
def entries = list.isFile() ? list.readLines().collect { it.trim() }.findAll { it && !it.startsWith('#') } : ['.']
project.compileSourceRoots.clear()
new File(project.build.directory, 'single-sources').deleteDir()
entries.each { e ->
    File f = new File(javaRoot, e).canonicalFile
    if (!f.exists()) throw new IllegalStateException("app/sources.txt names ${e}, which does not exist")
    if (f.isDirectory()) { project.addCompileSourceRoot(f.path); return }
    // javac reads only folders: a single file goes into a folder of links under target/
    File link = new File(project.build.directory, 'single-sources/' + e)
    link.parentFile.mkdirs()
    if (!java.nio.file.Files.isSymbolicLink(link.toPath())) java.nio.file.Files.createSymbolicLink(link.toPath(), f.toPath())
}
File single = new File(project.build.directory, 'single-sources')
if (single.isDirectory()) project.addCompileSourceRoot(single.path)
log.info("sources: ${entries.size()} entries of src/main/java are in the build")
