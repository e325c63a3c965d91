#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources).

1. Copies src/main/java to target/app-src, leaving out what build/excluded-sources.txt lists.
2. Unpacks every AAR that maven-dependency-plugin copied to target/aar: its classes go to
   target/classes (so kotlinc, javac and surefire see them), its res/ is rewritten where Debian's
   aapt2 (linked against the API 29 framework-res.apk) cannot read it.
3. Merges the AAR manifests into the app's manifest (target/AndroidManifest.xml).
4. Compiles and links the resources with aapt2 into target/resources.ap_, writes R for the app and
   an R for each library package that extends it, and tells Robolectric where all of it is.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
APP_PACKAGE = 'ls.co.ace.aceloyaltyapp'
MAX_API = 29
COMPONENTS = ('activity', 'activity-alias', 'service', 'receiver', 'provider', 'meta-data', 'uses-library')


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.exit('failed: %s\n%s%s' % (' '.join(cmd[:3]), p.stdout, p.stderr))
    return p.stdout


def copy_sources():
    src, dst = os.path.join(ROOT, 'src/main/java'), os.path.join(T, 'app-src')
    excluded = []
    with open(os.path.join(ROOT, 'build/excluded-sources.txt')) as f:
        for line in f:
            line = line.split('#')[0].strip()
            if line:
                excluded.append(line.rstrip('/'))
    shutil.rmtree(dst, ignore_errors=True)
    for d, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), src)
            if any(rel == e or rel.startswith(e + '/') for e in excluded):
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))


def framework_attrs():
    cache = os.path.join(T, 'framework-attrs.txt')
    if not os.path.exists(cache):
        out = run(['aapt2', 'dump', 'resources', FRAMEWORK])
        names = sorted(set(re.findall(r'resource 0x0101\w+ attr/(\w+)', out)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    with open(cache) as f:
        return set(f.read().split())


def unpack_aars():
    """Returns [(package, res dir or None, manifest path)] for each AAR, sorted by file name."""
    aars = []
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    for name in sorted(os.listdir(os.path.join(T, 'aar'))):
        aar = os.path.join(T, 'aar', name)
        out = os.path.join(T, 'aar-x', name[:-4])
        stamp = os.path.join(out, '.done')
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            rewrite_res(os.path.join(out, 'res'))
            open(stamp, 'w').close()
        libs = os.path.join(out, 'libs')
        jars = [os.path.join(out, 'classes.jar')] + (
            [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')] if os.path.isdir(libs) else [])
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if (not entry.startswith('META-INF/') or entry.endswith('.kotlin_module')) and not entry.endswith('/'):
                            z.extract(entry, classes)
        manifest = os.path.join(out, 'AndroidManifest.xml')
        package = ET.parse(manifest).getroot().get('package')
        res = os.path.join(out, 'res')
        aars.append((package, res if os.path.isdir(res) and os.listdir(res) else None, manifest))
    return aars


def rewrite_res(res):
    """Makes an AAR's resources linkable against API 29 with aapt2."""
    if not os.path.isdir(res):
        return
    known = framework_attrs()
    for d in os.listdir(res):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) > MAX_API:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            if d.startswith('values') and f.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                for k, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[k] = v.strip()
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            for _ in range(5):
                new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], new)
            # Framework attributes newer than API 29 are unknown to framework-res.apk.
            new = re.sub(r'\s*<attr name="android:(\w+)"[^>]*/>',
                         lambda m: m.group(0) if m.group(1) in known else '', new)
            new = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                         lambda m: m.group(0) if m.group(1) in known else '', new)
            new = re.sub(r'\s+android:(\w+)="[^"]*"',
                         lambda m: m.group(0) if m.group(1) in known else '', new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def expand(name, package):
    if name.startswith('.'):
        return package + name
    return name if '.' in name else package + '.' + name


def merge_manifests(aars):
    ET.register_namespace('android', ANDROID)
    ET.register_namespace('tools', TOOLS)
    known = framework_attrs()
    a = lambda n: '{%s}%s' % (ANDROID, n)
    app = ET.parse(os.path.join(ROOT, 'src/main/AndroidManifest.xml')).getroot()
    app.set('package', APP_PACKAGE)
    application = app.find('application')
    perms = {p.get(a('name')) for p in app if p.tag in ('uses-permission', 'permission')}
    components = {c.get(a('name')): c for c in application}

    def clean(el, package):
        for k in list(el.attrib):
            if k.startswith('{%s}' % TOOLS) or (k.startswith('{%s}' % ANDROID) and k[len(ANDROID) + 2:] not in known):
                del el.attrib[k]
            elif '${applicationId}' in el.attrib[k]:
                el.attrib[k] = el.attrib[k].replace('${applicationId}', APP_PACKAGE)
        if el.tag in ('activity', 'service', 'receiver', 'provider', 'activity-alias') and el.get(a('name')):
            el.set(a('name'), expand(el.get(a('name')), package))
        for child in el:
            clean(child, package)

    for package, _, manifest in aars:
        lib = ET.parse(manifest).getroot()
        for el in lib:
            if el.tag in ('uses-permission', 'permission') and el.get(a('name')) not in perms:
                clean(el, package)
                perms.add(el.get(a('name')))
                app.insert(0, el)
        lib_app = lib.find('application')
        for el in (lib_app if lib_app is not None else []):
            if el.tag not in COMPONENTS:
                continue
            clean(el, package)
            name = el.get(a('name'))
            if name in components:
                components[name].extend(list(el))
            else:
                components[name] = el
                application.append(el)
    ET.ElementTree(app).write(os.path.join(T, 'AndroidManifest.xml'), encoding='utf-8', xml_declaration=True)


def link_resources(aars):
    flat = os.path.join(T, 'res-flat')
    os.makedirs(flat, exist_ok=True)
    zips = []
    for package, res, _ in aars:
        if res:
            z = os.path.join(flat, os.path.basename(os.path.dirname(res)) + '.zip')
            if not os.path.exists(z) or os.path.getmtime(z) < os.path.getmtime(res + '/../.done'):
                run(['aapt2', 'compile', '--dir', res, '-o', z])
            zips.append(z)
    app_zip = os.path.join(flat, 'app.zip')
    run(['aapt2', 'compile', '--dir', os.path.join(ROOT, 'src/main/res'), '-o', app_zip])
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt2', 'link', '-o', os.path.join(T, 'resources.ap_'), '-I', FRAMEWORK,
           '--manifest', os.path.join(T, 'AndroidManifest.xml'), '--java', gen,
           '--auto-add-overlay', '--no-version-vectors', '--min-sdk-version', '24',
           '--target-sdk-version', '34']
    for z in zips:
        cmd += ['-R', z]
    cmd += ['-R', app_zip]
    run(cmd)
    r_path = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    r = open(r_path).read()
    r = re.sub(r'public static final class (\w+)', r'public static class \1', r)
    # android:lStar (API 31) was dropped from core's styleable; its own lStar attr stands for it.
    if 'ColorStateListItem_android_lStar' not in r:
        r = re.sub(r'(public static final int ColorStateListItem_lStar=(\d+);)',
                   r'\1\n    public static final int ColorStateListItem_android_lStar=\2;', r)
    open(r_path, 'w').write(r)
    inner = re.findall(r'public static class (\w+)', r)
    for package in sorted({p for p, _, _ in aars if p and p != APP_PACKAGE}):
        d = os.path.join(gen, *package.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join('  public static class %s extends %s.R.%s {}\n' % (c, APP_PACKAGE, c) for c in inner)
        open(os.path.join(d, 'R.java'), 'w').write('package %s;\npublic final class R {\n%s}\n' % (package, body))


def robolectric_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                'android_custom_package=%s\n' % (os.path.join(T, 'resources.ap_'),
                                                os.path.join(T, 'AndroidManifest.xml'),
                                                os.path.join(ROOT, 'src/main/assets'), APP_PACKAGE))


if __name__ == '__main__':
    copy_sources()
    aars = unpack_aars()
    merge_manifests(aars)
    link_resources(aars)
    robolectric_config()
