#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied to <target>/aar-files.

Each AAR's classes.jar and libs/*.jar go into <target>/classes, so that the reactor serves them
to the app's compile and test class paths; its res/ and AndroidManifest.xml go to
<target>/aar/<name>/, where build/prepare.py hands them to aapt.
"""
import io
import os
import shutil
import sys
import zipfile

target = sys.argv[1]
files = os.path.join(target, "aar-files")
classes = os.path.join(target, "classes")
out = os.path.join(target, "aar")
shutil.rmtree(out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)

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
