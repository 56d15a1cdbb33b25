#!/usr/bin/env python3
"""Recomputes the pom's exclude list: compiles src/main/java (with stubs/ and R) again and again,
leaving out each file javac reports an error in, until the rest compiles; writes the list into
pom.xml between the EXCLUDES markers. Run after `mvn generate-sources`.
--dry: change nothing; print the excluded files and the errors of the files named after it
(or, with no names, where the errors of the first pass went)."""
import glob, os, re, subprocess, sys, tempfile

dry = "--dry" in sys.argv
wanted = [os.path.relpath(a) for a in sys.argv[1:] if a != "--dry"]
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
wanted = [os.path.relpath(os.path.join(os.environ.get("PWD", "."), w)) if not os.path.exists(w) else w for w in wanted]
cpfile = "target/cp.txt"
if not os.path.exists(cpfile):
    subprocess.run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + cpfile],
                   check=True, stdout=subprocess.DEVNULL)
cp = [p for p in open(cpfile).read().strip().split(os.pathsep) if not p.endswith(".aar")]
cp += glob.glob("target/aars/*/classes.jar") + glob.glob("target/aars/*/libs/*.jar")
src = sorted(glob.glob("src/main/java/**/*.java", recursive=True))
stubs = sorted(glob.glob("stubs/**/*.java", recursive=True))
if dry:
    src += stubs
    stubs = []
fixed = stubs + sorted(glob.glob("target/generated-sources/r/**/*.java", recursive=True))
tmp = tempfile.mkdtemp(prefix="excludes-")
left, errors, first = [], {}, None
while True:
    with open(tmp + "/files.txt", "w") as f:
        f.write("\n".join(src + fixed))
    r = subprocess.run(["javac", "-d", tmp + "/out", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "100000",
                        "-cp", os.pathsep.join(cp), "@" + tmp + "/files.txt"], capture_output=True, text=True)
    if first is None:
        first = tmp + "/first-pass-errors.txt"
        open(first, "w").write(r.stderr)
    if r.returncode == 0:
        break
    for b in re.split(r"\n(?=\S+\.java:\d+: error:)", "\n" + r.stderr):
        m = re.match(r"(\S+\.java):\d+: error:", b)
        if m:
            errors.setdefault(os.path.relpath(m.group(1)), []).append(b)
    bad = {os.path.relpath(m.group(1)) for m in re.finditer(r"^(\S+\.java):\d+: error:", r.stderr, re.M)}
    if not bad & set(src) or bad & set(fixed):
        sys.stderr.write(r.stderr[-20000:])
        sys.exit("errors outside src/main/java")
    left += sorted(bad & set(src))
    src = [s for s in src if s not in bad]
    print(f"{len(bad)} failing, {len(src)} left", flush=True)
print(f"{len(left)} excluded, {len(src)} compile")
if dry:
    for w in wanted:
        print(f"== {w}: " + ("compiles" if w in src else "excluded"))
        for e in errors.get(w, [])[:60]:
            print(e)
    if not wanted:
        print("first-pass errors: " + first)
    sys.exit(0)
# then the tests, against what compiles of the main code
tests = sorted(glob.glob("src/test/java/**/*.java", recursive=True))
tleft = []
while tests:
    with open(tmp + "/tests.txt", "w") as f:
        f.write("\n".join(tests))
    r = subprocess.run(["javac", "-d", tmp + "/test-out", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "100000",
                        "-cp", os.pathsep.join([tmp + "/out"] + cp), "@" + tmp + "/tests.txt"], capture_output=True, text=True)
    if r.returncode == 0:
        break
    bad = {os.path.relpath(m.group(1)) for m in re.finditer(r"^(\S+\.java):\d+: error:", r.stderr, re.M)} & set(tests)
    if not bad:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit("test errors outside src/test/java")
    tleft += sorted(bad)
    tests = [t for t in tests if t not in bad]
print(f"tests: {len(tleft)} excluded, {len(tests)} compile")
pom = open("pom.xml").read()
for tag, files, root in (("EXCLUDES", left, "src/main/java/"), ("TEST-EXCLUDES", tleft, "src/test/java/")):
    lines = "".join(f"            <exclude>{p[len(root):]}</exclude>\n" for p in sorted(files))
    pom = re.sub(r"(<!-- " + tag + r":[^\n]*\n).*?(\s*</(?:test)?[eE]xcludes>)", lambda m: m.group(1) + lines + m.group(2).lstrip("\n"),
                 pom, flags=re.S)
open("pom.xml", "w").write(pom)
