// Runs inside gmavenplus-plugin (phase generate-sources) in the app module.
// The first commit's sources are brought into the build as they compile: app/sources.txt lists the
// folders (or single files) under src/main/java that are in; each becomes a compile source root of
// the app (kotlinc and javac both read project.compileSourceRoots). A line "." means all of src/main/java.
File list = new File(project.basedir, 'sources.txt')
File javaRoot = new File(project.basedir, '../src/main/java').canonicalFile
def entries = list.isFile() ? list.readLines().collect { it.trim() }.findAll { it && !it.startsWith('#') } : ['.']
project.compileSourceRoots.clear()
entries.each { e ->
    File f = new File(javaRoot, e).canonicalFile
    if (!f.exists()) throw new IllegalStateException("app/sources.txt names ${e}, which does not exist")
    project.addCompileSourceRoot(f.path)
}
log.info("sources: ${entries.size()} entries of src/main/java are in the build")
