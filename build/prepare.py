#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), after the AARs are unpacked into target/aar.

1. Copies src/main/java into target/src, less the files listed in excluded-sources.txt.
2. Makes the AARs' resources readable by Debian's aapt (v1, Android 10 framework): <id>/<macro> tags, percent dimens,
   duplicate styleable attrs, resources for API 30 and up (left out), android:lStar (API 31) dropped.
3. Compiles the app's and the libraries' resources with aapt into the R classes of every package the code imports
   and into the resource package that Robolectric reads (target/resources.ap_).
4. Writes com/android/tools/test_config.properties, which tells Robolectric where manifest, resources and assets are.
"""
import os
import re
import shutil
import subprocess
import sys

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(base, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.torbedor.valrovel"
# The packages whose R the app's code imports; one resource table serves them all.
APP_R_PACKAGES = ["app.common", "app.common.view", "app.reader", "app.res", "app.res.ids", "app.resource",
                  "app.stateview", "app.welfare", "bookstore", "com.applovin.sdk", "com.torbedor.base.banner",
                  "com.torbedor.read.ireaderth", "readerui", "res", "resource", "tracking", "wallet", "webres"]


def sync_sources():
    excluded = set()
    path = os.path.join(base, "excluded-sources.txt")
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                excluded.add(os.path.normpath(line))
    src, dst = os.path.join(base, "src/main/java"), os.path.join(target, "src")
    wanted = set()
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), base)
            if rel in excluded:
                continue
            out = os.path.join(dst, os.path.relpath(os.path.join(root, f), src))
            wanted.add(out)
            if not os.path.exists(out) or os.path.getmtime(out) != os.path.getmtime(os.path.join(root, f)):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copy2(os.path.join(root, f), out)
    for root, _, files in os.walk(dst):
        for f in files:
            if os.path.join(root, f) not in wanted:
                os.remove(os.path.join(root, f))


def fix_library_res(src, dst):
    macros = {}
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith(".xml") and os.path.basename(root).startswith("values"):
                text = open(os.path.join(root, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2)

    def dedup(m):
        seen, lines = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            lines.append(line)
        return "\n".join(lines)

    for root, _, files in os.walk(src):
        folder = os.path.basename(root)
        if re.search(r"-v3\d", folder):
            continue
        out = os.path.join(dst, os.path.relpath(root, src))
        os.makedirs(out, exist_ok=True)
        for f in files:
            p = os.path.join(root, f)
            if not f.endswith(".xml"):
                shutil.copy(p, out)
                continue
            t = open(p, encoding="utf-8").read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", t)
            t = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], t)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
            t = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", t)
            if folder.startswith("layout"):
                t = t.replace('"@id/', '"@+id/')
            t = re.sub(r"<declare-styleable.*?</declare-styleable>", dedup, t, flags=re.S)
            open(os.path.join(out, f), "w", encoding="utf-8").write(t)


def library_resources():
    """(res dirs, packages) of the unpacked AARs that carry resources or an R."""
    dirs, packages = [], []
    aar = os.path.join(target, "aar")
    for name in sorted(os.listdir(aar)):
        manifest = os.path.join(aar, name, "AndroidManifest.xml")
        rtxt = os.path.join(aar, name, "R.txt")
        if not os.path.exists(manifest):
            continue
        m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
        if m and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(m.group(1))
        res = os.path.join(aar, name, "res")
        if os.path.isdir(res) and os.listdir(res):
            fixed = os.path.join(target, "aar-res", name)
            if not os.path.isdir(fixed):
                fix_library_res(res, fixed + ".tmp")
                os.rename(fixed + ".tmp", fixed)
            dirs.append(fixed)
    return dirs, packages


def compile_resources():
    lib_dirs, lib_packages = library_resources()
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen,
           "-M", os.path.join(base, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-F", os.path.join(target, "resources.ap_"),
           "--extra-packages", ":".join(p for p in APP_R_PACKAGES + lib_packages if p != APP_PACKAGE)]
    for res in [os.path.join(base, "src/main/res")] + lib_dirs:
        if os.path.isdir(res):
            cmd += ["-S", res]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    # android:lStar is unknown to the Android 10 framework: its styleable index falls back to the library's own lStar.
    for root, _, files in os.walk(gen):
        for f in files:
            p = os.path.join(root, f)
            t = open(p, encoding="utf-8").read()
            t2 = re.sub(r"(public static final int ColorStateListItem_lStar = (\d+);)",
                        r"\1 public static final int ColorStateListItem_android_lStar = \2;", t)
            if t2 != t and "ColorStateListItem_android_lStar =" not in t:
                open(p, "w", encoding="utf-8").write(t2)


def test_config():
    out = os.path.join(target, "test-config", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(base, "src/main/assets"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


sync_sources()
compile_resources()
test_config()
