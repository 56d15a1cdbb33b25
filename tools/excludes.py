#!/usr/bin/env python3
"""Recomputes the pom's exclude list: compiles src/main/java (with stubs/ and R) again and again,
leaving out each file javac reports an error in, until the rest compiles; writes the list into
pom.xml between the EXCLUDES markers. Run after `mvn generate-sources`."""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
cpfile = "target/cp.txt"
subprocess.run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + cpfile],
               check=True, stdout=subprocess.DEVNULL)
cp = [p for p in open(cpfile).read().strip().split(os.pathsep) if not p.endswith(".aar")]
cp += glob.glob("target/aars/*/classes.jar") + glob.glob("target/aars/*/libs/*.jar")
src = sorted(glob.glob("src/main/java/**/*.java", recursive=True))
fixed = sorted(glob.glob("stubs/**/*.java", recursive=True) + glob.glob("target/generated-sources/r/**/*.java", recursive=True))
out = tempfile.mkdtemp()
left = []
while True:
    with open("target/javac-files.txt", "w") as f:
        f.write("\n".join(src + fixed))
    r = subprocess.run(["javac", "-d", out, "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "100000",
                        "-cp", os.pathsep.join(cp), "@target/javac-files.txt"], capture_output=True, text=True)
    if r.returncode == 0:
        break
    bad = set(m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error:", r.stderr, re.M))
    bad = {os.path.relpath(b) for b in bad}
    if not bad & set(src) or bad & set(fixed):
        sys.stderr.write(r.stderr[-20000:])
        sys.exit("errors outside src/main/java")
    left += sorted(bad & set(src))
    src = [s for s in src if s not in bad]
    print(f"{len(bad)} failing, {len(src)} left", flush=True)
pom = open("pom.xml").read()
lines = "".join(f"            <exclude>{p[len('src/main/java/'):]}</exclude>\n" for p in sorted(left))
pom = re.sub(r"(<!-- EXCLUDES:[^\n]*\n).*?(\s*</excludes>)", lambda m: m.group(1) + lines + m.group(2).lstrip("\n"),
             pom, flags=re.S)
open("pom.xml", "w").write(pom)
print(f"{len(left)} excluded, {len(src)} compile")
