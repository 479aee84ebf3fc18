#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml):
1. unpacks every AAR that dependency:copy-dependencies put in target/aars/{main,test}: classes.jar and libs/*.jar
   into target/classes (test-only AARs into target/test-classes), res into target/aar-res (rewritten for aapt v1);
2. writes the manifest for aapt: the app's own plus the activities of test-only AARs (Robolectric resolves
   activities from the compiled manifest);
3. runs Debian's aapt once: R classes for the app, for the packages the code imports R from and for every AAR,
   and the resource apk that Robolectric loads, with src/main/assets packaged in it;
4. links src/main/java minus build-tools/excluded-sources.txt, and stubs/, into target/sources, beside the R classes;
   kotlinc and javac compile that folder."""
import os, re, shutil, subprocess, sys, zipfile, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.pririno.video.downloader"
# Packages whose R the app's code reads (imports, or unqualified R in the file's own package).
CODE_R_PACKAGES = ["com.pririno.app", "app", "app.states", "app.evredor", "app.torrevik", "app.permission",
                   "app.download.ui", "app.bookmark.ui", "app.debugmenu", "billing.ui", "com.ironsource.sdk.mediation"]
ANDROID = "{http://schemas.android.com/apk/res/android}"


def unpack_aars(kind, classes_dir):
    packages, res_dirs, activities = [], [], []
    src = os.path.join(T, "aars", kind)
    main = set(os.listdir(os.path.join(T, "aars", "main"))) if kind == "test" else set()
    for name in sorted(set(os.listdir(src)) - main) if os.path.isdir(src) else []:
        out = os.path.join(T, "aar", name[:-4])
        if not os.path.isdir(out):
            zipfile.ZipFile(os.path.join(src, name)).extractall(out)
        for jar in ["classes.jar"] + [os.path.join("libs", j) for j in sorted(os.listdir(os.path.join(out, "libs")))
                                      if j.endswith(".jar")] if os.path.isdir(os.path.join(out, "libs")) else ["classes.jar"]:
            path = os.path.join(out, jar)
            if os.path.isfile(path):
                with zipfile.ZipFile(path) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", n)])
        manifest = ET.parse(os.path.join(out, "AndroidManifest.xml")).getroot()
        packages.append(manifest.get("package"))
        if kind == "test":
            activities += manifest.findall("application/activity")
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(rewrite_res(res, os.path.join(T, "aar-res", name[:-4])))
    return packages, res_dirs, activities


def rewrite_res(res, out):
    """aapt v1 reads no <id name=.../> items; the API 29 framework has no android:lStar and no -v30+ attributes."""
    if os.path.isdir(out):
        return out
    shutil.copytree(res, out)
    for folder in os.listdir(out):
        if any(int(v) >= 30 for v in re.findall(r"-v(\d+)", folder)):
            shutil.rmtree(os.path.join(out, folder))
            continue
        if not folder.startswith("values"):
            continue
        for f in os.listdir(os.path.join(out, folder)):
            p = os.path.join(out, folder, f)
            s = open(p, encoding="utf-8").read()
            n = re.sub(r"<id name=", '<item type="id" name=', s)
            n = n.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            n = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", n)
            if n != s:
                open(p, "w", encoding="utf-8").write(n)
    return out


def write_manifest(test_activities):
    ET.register_namespace("android", ANDROID[1:-1])
    tree = ET.parse(os.path.join(ROOT, "src/main/AndroidManifest.xml"))
    app = tree.getroot().find("application")
    known = {a.get(ANDROID + "name") for a in app}
    for a in test_activities:
        if a.get(ANDROID + "name") not in known:
            app.append(a)
    os.makedirs(os.path.join(T, "manifest"), exist_ok=True)
    path = os.path.join(T, "manifest", "AndroidManifest.xml")
    tree.write(path, encoding="utf-8", xml_declaration=True)
    return path


def link_sources():
    excluded = set()
    for line in open(os.path.join(ROOT, "build-tools", "excluded-sources.txt"), encoding="utf-8"):
        path = line.split("#")[0].strip()
        if path:
            excluded.add(path)
    dst = os.path.join(T, "sources")
    shutil.rmtree(dst, ignore_errors=True)
    # The stand-ins in stubs/ (outside code no registry serves) compile together with the app.
    for src in (os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")):
        for d, _, files in os.walk(src):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), ROOT)
                if rel in excluded:
                    continue
                out = os.path.join(dst, os.path.relpath(os.path.join(d, f), src))
                os.makedirs(os.path.dirname(out), exist_ok=True)
                os.link(os.path.join(d, f), out)


def main():
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_packages, main_res, _ = unpack_aars("main", classes)
    test_packages, test_res, test_activities = unpack_aars("test", test_classes)
    manifest = write_manifest(test_activities)
    link_sources()
    gen = os.path.join(T, "sources")
    packages = [p for p in dict.fromkeys(CODE_R_PACKAGES + main_packages + test_packages) if p != APP_PACKAGE]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-S", os.path.join(ROOT, "src/main/res")]
    for r in main_res + test_res:
        cmd += ["-S", r]
    cmd += ["-A", os.path.join(ROOT, "src/main/assets"), "-I", FRAMEWORK, "-J", gen,
            "--extra-packages", ":".join(packages),
            "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)


if __name__ == "__main__":
    main()
