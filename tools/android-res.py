#!/usr/bin/env python3
"""Build step for Android code under Maven without an SDK.

Unpacks the AARs that Maven copied to target/aar/{main,test}: their classes.jar (and libs/*.jar)
go into target/classes or target/test-classes; their res folders are rewritten into what Debian's
aapt 1 reads. Then one aapt run over the app's res and every library's res writes R.java for the
app and every library package (target/generated-sources/r) and the resource package that
Robolectric loads (target/resources.ap_).
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar_dir, classes_dir, res_root):
    res_dirs, packages = [], []
    if not os.path.isdir(aar_dir):
        return res_dirs, packages
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(res_root, name[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
            z.extractall(out)
        libs = os.path.join(out, "libs")
        jars = ["classes.jar"] + (["libs/" + j for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
                                  if os.path.isdir(libs) else [])
        for jar in jars:
            path = os.path.join(out, jar)
            if os.path.isfile(path):
                with zipfile.ZipFile(path) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
        rtxt = os.path.join(out, "R.txt")
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            rewrite(res)
            res_dirs.append(res)
    return res_dirs, packages


def rewrite(res):
    """aapt 1 knows no <id> tag, no format on android: attrs in styleables, and no forward @id."""
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            if not f.endswith(".xml"):
                continue
            path = os.path.join(res, folder, f)
            text = old = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
                text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            if text != old:
                open(path, "w", encoding="utf-8").write(text)


def main():
    res_root = os.path.join(T, "android-res", "aar")
    main_res, main_pkgs = unpack(os.path.join(T, "aar", "main"), os.path.join(T, "classes"), res_root)
    test_res, test_pkgs = unpack(os.path.join(T, "aar", "test"), os.path.join(T, "test-classes"), res_root)
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-I", FRAMEWORK, "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for r in main_res:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(sorted(set(main_pkgs))), "-J", gen, "-F", os.path.join(T, "resources.ap_")]
    os.makedirs(os.path.join(T, "android-res"), exist_ok=True)
    open(os.path.join(T, "android-res", "aapt-command.txt"), "w").write(" ".join(cmd) + "\n")
    p = subprocess.run(cmd, capture_output=True, text=True)
    noise = re.compile(r"(warning: string '.*' has no default translation|^\s*$)")
    for line in (p.stdout + p.stderr).splitlines():
        if not noise.search(line):
            print(line, file=sys.stderr)
    if p.returncode:
        sys.exit(p.returncode)


if __name__ == "__main__":
    main()
