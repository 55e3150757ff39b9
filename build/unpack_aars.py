#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to <target>/aar-files.

Each AAR's classes.jar and libs/*.jar go into <target>/classes, so that the reactor serves them
to the app's compile and test class paths; its res/ and AndroidManifest.xml go to
<target>/aar/<name>/, where build/prepare.py hands them to aapt.

React Native 0.55.4 (built against Fresco 1.3.0) is served only inside the npm package
react-native, as a Maven repository in its android/ folder: npm fetches the package (npm's cache
keeps it) and its AAR joins the others in <target>/aar-files. Its native libraries (jni/) stay
out: nothing loads them on a JVM, and only a call into React Native loads its classes.
"""
import io
import os
import shutil
import subprocess
import sys
import tarfile
import zipfile

target = sys.argv[1]
files = os.path.join(target, "aar-files")
classes = os.path.join(target, "classes")
out = os.path.join(target, "aar")
shutil.rmtree(out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)

NPM_AARS = {"react-native@0.55.4":
            "package/android/com/facebook/react/react-native/0.55.4/react-native-0.55.4.aar"}
for spec, entry in NPM_AARS.items():
    aar_file = os.path.join(files, "com.facebook.react." + os.path.basename(entry))
    if not os.path.exists(aar_file):
        npm = os.path.join(target, "npm")
        os.makedirs(npm, exist_ok=True)
        tgz = subprocess.run(["npm", "pack", "--silent", "--prefer-offline", spec], cwd=npm,
                             check=True, capture_output=True, text=True).stdout.split()[-1]
        with tarfile.open(os.path.join(npm, tgz)) as package:
            with package.extractfile(entry) as src, open(aar_file + ".part", "wb") as dst:
                shutil.copyfileobj(src, dst)
        os.replace(aar_file + ".part", aar_file)

for name in sorted(os.listdir(files)):
    if not name.endswith(".aar"):
        continue
    folder = os.path.join(out, name[:-4])
    # androidx AARs: classes only; the support library 28 AARs hold the same resources, which
    # aapt would refuse as defined twice
    resources = not name.startswith("androidx.")
    with zipfile.ZipFile(os.path.join(files, name)) as aar:
        for entry in aar.namelist():
            if resources and (entry == "AndroidManifest.xml" or entry.startswith("res/")):
                aar.extract(entry, folder)
            elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        if member.endswith(".class") or not (member.startswith("META-INF/")
                                                             or member.endswith("/")):
                            jar.extract(member, classes)
