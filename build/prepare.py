#!/usr/bin/env python3
"""Prepares the app module's build (run by Maven in generate-sources).

1. Copies src/main/java to app/target/src-java, leaving out what build/excludes.txt names, so
   that javac can't pull an excluded file in through the source path.
2. Runs Debian's aapt over src/main/res and the AARs' res/ (unpacked by build/unpack_aars.py):
   R.java for uni.jdxt.app, for every other R package that the built code imports or that
   build/r-packages.txt names, and for each AAR's package; the resource apk Robolectric loads.
3. Writes com/android/tools/test_config.properties, which points Robolectric at that apk, the
   manifest and the assets.
"""
import os
import re
import shutil
import subprocess
import sys

root = os.path.abspath(sys.argv[1])
target = os.path.join(root, "app", "target")
java = os.path.join(root, "src", "main", "java")
out = os.path.join(target, "src-java")
framework = "/usr/share/android-framework-res/framework-res.apk"


def lines(path):
    if not os.path.exists(path):
        return []
    with open(path, encoding="utf-8") as f:
        return [l.strip() for l in f if l.strip() and not l.startswith("#")]


# 1. the sources that are in the build
excluded = lines(os.path.join(root, "build", "excludes.txt"))
files = set(excluded)
folders = tuple(e for e in excluded if e.endswith("/"))
packages = set(lines(os.path.join(root, "build", "r-packages.txt")))
kept = set()
for folder, _, names in os.walk(java):
    for name in names:
        rel = os.path.relpath(os.path.join(folder, name), java).replace(os.sep, "/")
        if rel in files or rel.startswith(folders) or not name.endswith(".java"):
            continue
        kept.add(rel)
        src, dst = os.path.join(java, rel), os.path.join(out, rel)
        with open(src, encoding="utf-8", errors="replace") as f:
            packages.update(re.findall(r"\bimport\s+([a-z][\w.]*)\.R\s*;", f.read()))
        if not os.path.exists(dst) or os.path.getmtime(dst) != os.path.getmtime(src):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
for folder, _, names in os.walk(out, topdown=False):
    for name in names:
        rel = os.path.relpath(os.path.join(folder, name), out).replace(os.sep, "/")
        if rel not in kept:
            os.remove(os.path.join(folder, name))
    if folder != out and not os.listdir(folder):
        os.rmdir(folder)

# 2. resources
res_dirs = [os.path.join(root, "src", "main", "res")]
aars = os.path.join(root, "aars", "target", "aar")
for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    res = os.path.join(aars, name, "res")
    manifest = os.path.join(aars, name, "AndroidManifest.xml")
    if os.path.isdir(res) and os.path.exists(manifest):
        res_dirs.append(res)
        with open(manifest, encoding="utf-8") as f:
            packages.add(re.search(r'package="([^"]+)"', f.read()).group(1))
packages.discard("uni.jdxt.app")
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(target, "resources.ap_")
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
command = ["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest, "-I", framework,
           "--auto-add-overlay", "-F", apk]
for res in res_dirs:
    command += ["-S", res]
assets = os.path.join(root, "src", "main", "assets")
if os.path.isdir(assets):
    command += ["-A", assets]
if packages:
    command += ["--extra-packages", ":".join(sorted(packages))]
subprocess.run(command, check=True)

# 3. Robolectric's configuration
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_resource_apk=%s\n" % apk)
    f.write("android_merged_manifest=%s\n" % manifest)
    f.write("android_merged_assets=%s\n" % assets)
    f.write("android_custom_package=uni.jdxt.app\n")
