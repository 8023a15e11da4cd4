#!/usr/bin/env python3
"""The Android resource step of the Maven build (Debian's aapt v1).

Usage: android_res.py <project dir> <target dir> <framework-res.apk>

1. Each AAR that Maven copied into <target>/aar is unpacked into <target>/aar-files: its classes.jar
   goes into <target>/classes, and its res/ is copied to <target>/aar-res, rewritten into what aapt v1 reads.
2. One aapt link of src/main/res with every AAR's res/: R.java for the app and each library package
   into <target>/generated-sources/r, and the binary resources into <target>/resources.ap_.
3. ColorStateListItem_android_lStar is added next to ColorStateListItem_lStar in every R.java.
4. <target>/test-classes/com/android/tools/test_config.properties tells Robolectric where they are.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

project, target, framework = sys.argv[1:4]
aars = os.path.join(target, "aar")
unpacked = os.path.join(target, "aar-files")
res_out = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")
classes = os.path.join(target, "classes")
manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")

MACRO_DEF = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)
HIGH_QUALIFIER = re.compile(r"-v(\d+)(-|$)")


def rewrite_values(text, macros):
    text = MACRO_DEF.sub("", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    return text


def copy_res(src, dst):
    macros = {}
    for root, _, files in os.walk(src):
        for name in files:
            if name.endswith(".xml"):
                with open(os.path.join(root, name), encoding="utf-8") as f:
                    for m in MACRO_DEF.finditer(f.read()):
                        macros[m.group(1)] = m.group(2).strip()
    for folder in sorted(os.listdir(src)):
        q = HIGH_QUALIFIER.search(folder)
        if q and int(q.group(1)) >= 31:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            s = os.path.join(src, folder, name)
            d = os.path.join(dst, folder, name)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            with open(s, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text = rewrite_values(text, macros)
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
            if folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            with open(d, "w", encoding="utf-8") as f:
                f.write(text)


shutil.rmtree(res_out, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
for aar_file in sorted(os.listdir(aars)):
    aar = aar_file[:-len(".aar")]
    base = os.path.join(unpacked, aar)
    with zipfile.ZipFile(os.path.join(aars, aar_file)) as z:
        z.extractall(base)
    jar = os.path.join(base, "classes.jar")
    if os.path.exists(jar):
        with zipfile.ZipFile(jar) as z:
            z.extractall(classes)
    with open(os.path.join(base, "AndroidManifest.xml"), encoding="utf-8") as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    res = os.path.join(base, "res")
    if os.path.isdir(res) and os.listdir(res):
        copy_res(res, os.path.join(res_out, aar))
        res_dirs += ["-S", os.path.join(res_out, aar)]
        if package not in packages:
            packages.append(package)

subprocess.run(["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest,
                "-S", os.path.join(project, "src", "main", "res"), *res_dirs,
                "--auto-add-overlay", "-I", framework,
                "--extra-packages", ":".join(packages), "-F", apk], check=True)

for root, _, files in os.walk(gen):
    for name in files:
        path = os.path.join(root, name)
        with open(path, encoding="utf-8") as f:
            text = f.read()
        text = re.sub(r"(\n(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*(\w+);)",
                      r"\1\n\2public static \3int ColorStateListItem_android_lStar = \4;", text)
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\n"
            "android_custom_package=com.fendarix.x.shoppinglist\n" % (apk, manifest))
